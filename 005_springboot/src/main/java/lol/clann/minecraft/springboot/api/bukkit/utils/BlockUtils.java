/*
 * Contract for block queries such as emptiness, fluid and container checks, and for converting a
 * block to its server-internal and NBT forms.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.Material;
import org.bukkit.block.Block;

public interface BlockUtils {

    default boolean isEmpty(Block block) {
        // A null block counts the same as an air block, so callers need no separate null check.
        return block == null || block.getType() == Material.AIR;
    }

    boolean isFliud(Block block);

    boolean isInventory(Block block);

    <T> T toNBTTagCompound(Block block);

    <T> T toNMS(Block block);
}
