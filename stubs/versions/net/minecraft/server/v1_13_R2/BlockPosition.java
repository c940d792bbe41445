// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real server.
package net.minecraft.server.v1_13_R2;

public class BlockPosition {
    private BlockPosition() { throw new UnsupportedOperationException(); }

    public int getX() { throw new UnsupportedOperationException(); }

    public int getY() { throw new UnsupportedOperationException(); }

    public int getZ() { throw new UnsupportedOperationException(); }
}
