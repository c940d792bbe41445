// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_13_R2;

import net.minecraft.server.v1_13_R2.WorldServer;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class CraftWorld {
    private CraftWorld() { throw new UnsupportedOperationException(); }

    public WorldServer getHandle() { throw new UnsupportedOperationException(); }

    /**
     * Throws; the real one ray-traces blocks.
     */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode, boolean ignorePassableBlocks) { throw new UnsupportedOperationException(); }
}
