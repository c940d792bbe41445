/*
 * Contract for server-internal tile entities: reading a tile entity's location and copying its
 * state out to NBT or applying NBT back to it.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.Location;

public interface TileEntityUtils {

    Location getLocation(Object nmsTileEntity);

    Object toNBTTagCompound(Object nmsTileEntity);

    void applyNBTTagCompound(Object nmsTileEntity, Object nmsNbtTagCompound);
}
