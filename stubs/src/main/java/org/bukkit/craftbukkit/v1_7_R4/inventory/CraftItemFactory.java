// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        switch (material) {
            case AIR:
                return null;
            case SKULL_ITEM:
                return new CraftMetaSkull();
            case LEATHER_HELMET:
            case LEATHER_CHESTPLATE:
            case LEATHER_LEGGINGS:
            case LEATHER_BOOTS:
                return new CraftMetaLeatherArmor();
            default:
                // Books, potions and maps get plain meta here, unlike CraftBukkit.
                return new CraftMetaItem();
        }
    }
}
