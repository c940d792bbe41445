// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCustom extends CraftInventory {
    public CraftInventoryCustom(InventoryHolder owner, InventoryType type) {
        this(owner, type, type.getDefaultTitle());
    }

    public CraftInventoryCustom(InventoryHolder owner, InventoryType type, String title) {
        super(owner, type, type.getDefaultSize(), title);
    }

    public CraftInventoryCustom(InventoryHolder owner, int size) {
        this(owner, size, "Chest");
    }

    public CraftInventoryCustom(InventoryHolder owner, int size, String title) {
        super(owner, InventoryType.CHEST, size, title);
    }
}
