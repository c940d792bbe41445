/*
 * Bridges server-internal tile entities to Bukkit locations and NBT tags, picking a server class
 * set on every call by comparing BukkitUtils.getBukkitVersionNumber() against a threshold.
 * getLocation resolves the tile's internal world through the injected WorldUtils and builds the
 * location from that world plus the tile's coordinates. toNBTTagCompound fills a fresh tag from a
 * tile, and applyNBTTagCompound writes a tag into a tile. Arguments are untyped Objects, so a tile
 * or tag of the wrong class fails with ClassCastException.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.LocationUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.TileEntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.TileEntity;
import net.minecraft.server.v1_7_R4.World;

import org.bukkit.Location;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class TileEntityUtilsImpl_all implements TileEntityUtils {

    @Autowired
    private LocationUtils locationUtils;

    @Autowired
    private WorldUtils worldUtils;

    @Autowired
    private NBTUtils nbtUtils;

    public Location getLocation(Object tileEntity) {
        // Below 10800 the v1_7_R4 tile exposes integer x, y, z fields that go straight into the
        // Location. From 10800 up, the v1_8_R3 class is cast and its block position is converted
        // by LocationUtils.
        if (BukkitUtils.getBukkitVersionNumber() < 10800) {
            TileEntity te = (TileEntity) tileEntity;
            World nmsWorld = te.getWorld();
            org.bukkit.World world = worldUtils.toBukkit(nmsWorld);
            return new Location(world, te.x, te.y, te.z);
        } else {
            net.minecraft.server.v1_8_R3.TileEntity te = (net.minecraft.server.v1_8_R3.TileEntity) tileEntity;
            net.minecraft.server.v1_8_R3.World nmsWorld = te.getWorld();
            org.bukkit.World world = worldUtils.toBukkit(nmsWorld);
            return locationUtils.toLocation(world, te.getPosition());
        }

    }

    /**
     * 把tileEntity序列化成NBT标签
     *
     * @param nmsTileEntity 来源tileEntity
     * @return 对应的nbt标签
     */
    @Override
    public Object toNBTTagCompound(Object nmsTileEntity) {
        // The empty tag comes from NBTUtils so its runtime class matches the running server. Each
        // branch then casts it to its own NBTTagCompound type before the tile writes into it, and
        // the same filled object is returned.
        Object tag = nbtUtils.newNBTTagCompound();
        if (BukkitUtils.getBukkitVersionNumber() < 10900) {
            TileEntity te = (TileEntity) nmsTileEntity;
            te.b((NBTTagCompound) tag);
        } else {
            net.minecraft.server.v1_9_R2.TileEntity te = (net.minecraft.server.v1_9_R2.TileEntity) nmsTileEntity;
            te.save((net.minecraft.server.v1_9_R2.NBTTagCompound) tag);
        }
        return tag;
    }

    /**
     * 把nbt赋值给tileEntity
     * 这一步其实是还原方块状态,比如里面的物品
     *
     * @param nmsTileEntity    tileEntity
     * @param nbtTagCompound nbt
     */
    public void applyNBTTagCompound(Object nmsTileEntity, Object nbtTagCompound) {
        // The given tile is changed in place and nothing is returned.
        if (BukkitUtils.getBukkitVersionNumber() < 10900) {
            TileEntity te = (TileEntity) nmsTileEntity;
            te.a((NBTTagCompound) nbtTagCompound);
        } else {
            net.minecraft.server.v1_9_R2.TileEntity te = (net.minecraft.server.v1_9_R2.TileEntity) nmsTileEntity;
            te.a((net.minecraft.server.v1_9_R2.NBTTagCompound) nbtTagCompound);
        }
    }
}
