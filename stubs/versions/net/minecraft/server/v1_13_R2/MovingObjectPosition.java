// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real server.
package net.minecraft.server.v1_13_R2;

public class MovingObjectPosition {
    public EnumMovingObjectType type;
    public EnumDirection direction;
    public Vec3D pos;
    public Entity entity;

    private MovingObjectPosition() { throw new UnsupportedOperationException(); }

    public BlockPosition getBlockPosition() { throw new UnsupportedOperationException(); }

    public enum EnumMovingObjectType {
        MISS, BLOCK, ENTITY
    }
}
