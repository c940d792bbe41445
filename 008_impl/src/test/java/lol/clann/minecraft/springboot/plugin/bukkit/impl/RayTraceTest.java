/*
 * Tests block and entity ray tracing against a world of a running CraftServer that the static
 * block sets up. blocks() traces a ray down onto the ground, a ray east onto a stone block it
 * places, and a ray up into empty air, checking the block hit and the face struck. entities()
 * loads EntityRayTrace through a RemapClassLoader and runs it, so that it and the classes it loads
 * get their server class names rewritten to AdapterContext's package version.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URL;

import lol.clann.minecraft.springboot.api.bukkit.constant.FluidCollisionOptionEnum;
import lol.clann.minecraft.springboot.api.bukkit.model.RayTraceResult;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;
import lol.clann.minecraft.springboot.plugin.bukkit.impl.raytrace.RayTraceUtilsImpl_all;
import lol.clann.minecraft.springboot.remap.RemapClassLoader;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class RayTraceTest {

    static {
        // start() is empty: calling it only forces StandIn's static initialiser, which builds the
        // server and runs AdapterContext.init() before the instance field below reads Bukkit's
        // worlds.
        StandIn.start();
    }

    /**
     * Needs at least one loaded world; get(0) throws if the server made none.
     */
    private final World world = Bukkit.getWorlds().get(0);

    @Test
    void blocks() {
        RayTraceUtilsImpl_all rayTrace = EntityRayTrace.inject(new RayTraceUtilsImpl_all(), "vectorUtils", new VectorUtilsImpl_all());
        // The ray starts at y=70 in the middle of block column 0,0 and may travel 20 blocks, down
        // to y=50.
        RayTraceResult down = rayTrace.rayTraceBlocks(new Location(world, 0.5, 70, 0.5), new Vector(0, -1, 0), 20, FluidCollisionOptionEnum.NEVER, false);
        assertEquals(63, down.getHitBlock().getY());
        // The downward ray enters block y=63 through its top, so the face reported is UP.
        assertEquals(BlockFace.UP, down.getHitBlockFace());
        world.getBlockAt(5, 64, 0).setType(Material.STONE);
        // The ray runs along y=64.5, inside block row y=64, from x=0.5, so the stone placed at x=5
        // lies on its path 4.5 blocks ahead.
        RayTraceResult east = rayTrace.rayTraceBlocks(new Location(world, 0.5, 64.5, 0.5), new Vector(1, 0, 0), 20, FluidCollisionOptionEnum.NEVER, false);
        assertEquals(5, east.getHitBlock().getX());
        // Travelling toward +x, the ray enters the stone through its west side.
        assertEquals(BlockFace.WEST, east.getHitBlockFace());
        // No block is hit within 20 blocks above y=70, so the result is null rather than an empty
        // result.
        assertNull(rayTrace.rayTraceBlocks(new Location(world, 0.5, 70, 0.5), new Vector(0, 1, 0), 20, FluidCollisionOptionEnum.NEVER, false));
    }

    /**
     * WorldUtilsImpl_all reaches the world through a 1.13 class name, so it runs as on a server: through the
     * remapping class loader, which turns that name into the stand-in's v1_7_R4.
     */
    @Test
    void entities() throws Exception {
        ClassLoader remapping = new RemapClassLoader(new URL[0], getClass().getClassLoader(), AdapterContext.getPackageVersion(), null);
        ((Runnable) remapping.loadClass(getClass().getPackage().getName() + ".EntityRayTrace").getConstructor().newInstance()).run();
    }
}
