package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import lol.clann.minecraft.springboot.api.bukkit.constant.FluidCollisionOptionEnum;
import lol.clann.minecraft.springboot.api.bukkit.model.BoundingBox;
import lol.clann.minecraft.springboot.api.bukkit.model.RayTraceResult;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * The NMS methods return the generic T, which the caller picks without a compile-time check.
 */
public interface WorldUtils {


    <T> T toNMS(World world);

    <T> World toBukkit(T nmsWorld);

    <T> T getTileEntity(World bukkitWorld, int x, int y, int z);

    <T> T getTileEntity(Location loc);

    <T> T getTileEntity(Block block);

    default boolean isChunkLoaded(Location loc) {
        // A right shift by 4 is floor division by 16, turning a block coordinate into a chunk
        // coordinate: block 35 is in chunk 2, and block -1 is in chunk -1.
        return isChunkLoaded(loc.getWorld(), loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
    }

    default boolean isChunkLoaded(World world, int x, int z) {
        // x and z here are chunk coordinates, not block coordinates; the check does not load the
        // chunk.
        return world.isChunkLoaded(x, z);
    }

    int getDimension(World world);

    World getByDimension(int dimension);


    /**
     * Per-world TPS, separate from ServerUtils.getTps for the whole server.
     */
    double getTps(World world);

    /**
     * Ray trace result hit the nearest entity on
     * its path that passes filter tests.
     *
     * @param start       The starting position for the trace.
     * @param direction   The direction in which to ray trace.
     * @param maxDistance The maximum distance.
     * @param filter      Only entities that pass this test will be considered.
     * @return The closest entity to the start position which the line hits,
     * or null if there is none.
     */
    @Nullable
    Entity rayTraceEntity(Location start, Vector direction, double maxDistance, Predicate<Entity> filter);

    /**
     * Ray traces entities. See {@link #rayTraceEntity(Location, Vector, double, Predicate)}
     */
    List<Entity> rayTraceEntities(Location start, Vector direction, double maxDistance, Predicate<Entity> filter);

    /**
     * Ray traces blocks.
     */
    RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionOptionEnum fluidCollision, boolean passableBlocks);


    /**
     * 获取指定boundingBox内的所有实体
     *
     * @param world    服务器世界对象
     * @param box      矩形区域
     * @param filter   实体过滤器
     */
    List<Entity> findEntitiesInBoundingBox(World world, BoundingBox box, Predicate<Entity> filter);

}
