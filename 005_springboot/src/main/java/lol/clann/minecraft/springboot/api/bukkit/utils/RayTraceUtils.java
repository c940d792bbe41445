package lol.clann.minecraft.springboot.api.bukkit.utils;

import lol.clann.minecraft.springboot.api.bukkit.constant.FluidCollisionOptionEnum;
import lol.clann.minecraft.springboot.api.bukkit.model.RayTraceResult;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * Same signature as WorldUtils.rayTraceBlocks; callers must handle a null result before reading
 * any hit data.
 */
public interface RayTraceUtils {

    /**
     * Performs a ray trace that checks for blocks along the given vector.
     *
     * @param start          Start location
     * @param direction      Direction to check in
     * @param maxDistance    Maximum distance
     * @param fluidCollision Fluid collision
     * @param passableBlocks Ignore passable blocks
     * @return RayTraceResult, or null.
     */
    RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionOptionEnum fluidCollision, boolean passableBlocks);

}
