// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    /** Raw slot: the top inventory first, then the bottom one. */
    public void setItem(int slot, ItemStack item) {
        int top = getTopInventory().getSize();
        // Bukkit drops the item for the OUTSIDE slot (-999); this stub passes it to the top
        // inventory.
        if (slot < top) {
            getTopInventory().setItem(slot, item);
        } else {
            getBottomInventory().setItem(slot - top, item);
        }
    }

    public ItemStack getItem(int slot) {
        int top = getTopInventory().getSize();
        return slot < top ? getTopInventory().getItem(slot) : getBottomInventory().getItem(slot - top);
    }

    public final void close() {
        getPlayer().closeInventory();
    }
}
