// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real server.
package net.minecraft.server.v1_8_R3;

public class Entity {
    protected Entity() { throw new UnsupportedOperationException(); }

    /**
     * Throws; the real getter returns the box.
     */
    public AxisAlignedBB getBoundingBox() { throw new UnsupportedOperationException(); }
}
