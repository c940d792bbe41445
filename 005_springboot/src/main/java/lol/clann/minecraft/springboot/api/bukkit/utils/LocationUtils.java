/*
 * Contract for location helpers. It converts between Bukkit locations, server-internal block
 * positions and NBT, and moves a location a given distance along its own facing or along a given
 * direction.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface LocationUtils {

    /**
     * Plain constructor wrapper, so yaw and pitch stay at the Location defaults of zero.
     */
    default Location toLocation(World world, double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    <T> T newBlockPosition(int x, int y, int z);

    <T> T toBlockPosition(Location location);

    <T> Location toLocation(World world, T nmsBlockPosition);

    <T> T toNBTTagCompound(Location location);

    /**
     * 沿 Location.getDirection() 方向前进{@param distance}
     *
     * @see #forward(Location, Vector, double)
     */
    void forward(Location location, double distance);

    /**
     * 沿 直线{@param location, location.clone().add(direction) } 前进{@param distance}
     */
    void forward(Location location, Vector direction, double distance);

}
