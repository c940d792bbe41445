// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real server.
package net.minecraft.server.v1_14_R1;

public class MovingObjectPosition {
    protected MovingObjectPosition() { throw new UnsupportedOperationException(); }

    public Vec3D getPos() { throw new UnsupportedOperationException(); }

    public EnumMovingObjectType getType() { throw new UnsupportedOperationException(); }

    public enum EnumMovingObjectType {
        MISS, BLOCK, ENTITY
    }
}
