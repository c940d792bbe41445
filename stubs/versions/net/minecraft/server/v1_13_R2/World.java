// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real server.
package net.minecraft.server.v1_13_R2;

import java.util.List;

public class World {
    protected World() { throw new UnsupportedOperationException(); }

    public TileEntity getTileEntity(BlockPosition position) { throw new UnsupportedOperationException(); }

    public List getEntities(Entity entity, AxisAlignedBB box) { throw new UnsupportedOperationException(); }

    public MovingObjectPosition rayTrace(Vec3D from, Vec3D to, FluidCollisionOption fluidCollisionOption, boolean ignoreNoBox, boolean lastUncollidable) { throw new UnsupportedOperationException(); }
}
