/*
 * Converts between Bukkit locations and the server's block positions or NBT compounds, and moves a
 * location along a direction vector.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.bukkit.utils.LocationUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.VectorUtils;

import net.minecraft.server.v1_8_R3.BlockPosition;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LocationUtilsImpl_all implements LocationUtils {

    @Autowired
    private NBTUtils nbtUtils;

    @Autowired
    private VectorUtils vectorUtils;

    @Override
    public <T> T newBlockPosition(int x, int y, int z) {
        return (T) new BlockPosition(x, y, z);
    }

    public <T> T toBlockPosition(Location location) {
        // getBlockX and the others floor the coordinates, so 1.7 and -0.2 become 1 and -1.
        return newBlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Location toLocation(World world, Object blockPosition) {
        BlockPosition bp = (BlockPosition) blockPosition;
        // The location lands on the block's corner, with yaw and pitch left at zero.
        return new Location(world, bp.getX(), bp.getY(), bp.getZ());
    }

    /**
     * 将位置转为nbt类型
     */
    @Override
    public Object toNBTTagCompound(Location location) {
        // Stores the world by name and the exact double coordinates, plus pitch and yaw.
        Object tag = nbtUtils.newNBTTagCompound();
        nbtUtils.setValue(tag, "world", location.getWorld().getName());
        nbtUtils.setValue(tag, "x", location.getX());
        nbtUtils.setValue(tag, "y", location.getY());
        nbtUtils.setValue(tag, "z", location.getZ());
        nbtUtils.setValue(tag, "pitch", location.getPitch());
        nbtUtils.setValue(tag, "yaw", location.getYaw());

        return tag;
    }

    public void forward(Location now, double distance) {
        // Uses the facing direction derived from the location's yaw and pitch.
        forward(now, now.getDirection(), distance);
    }

    public void forward(Location now, Vector direction, double distance) {
        // Both arguments change: direction is passed to vectorUtils.adjust with the distance and
        // then added to now, which Location.add changes in place.
        vectorUtils.adjust(direction, distance);
        now.add(direction);
    }

}
