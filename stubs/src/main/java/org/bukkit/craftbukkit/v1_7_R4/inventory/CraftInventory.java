// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.HashMap;

import net.minecraft.server.v1_7_R4.IInventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** A Bukkit inventory over the server's one: its slots hold server items (empty: null), read as CraftItemStack mirrors. */
public class CraftInventory implements Inventory {
    protected final IInventory inventory;

    public CraftInventory(IInventory inventory) {
        this.inventory = inventory;
    }

    public IInventory getInventory() {
        return inventory;
    }

    public int getSize() {
        return inventory.getSize();
    }

    public int getMaxStackSize() {
        // Fixed at 64 here; CraftBukkit asks the server inventory for its limit.
        return 64;
    }

    public String getTitle() {
        return getType().getDefaultTitle();
    }

    public InventoryType getType() {
        // Always CHEST here; CraftBukkit reads the type from the kind of server inventory, such as
        // a furnace.
        return InventoryType.CHEST;
    }

    public InventoryHolder getHolder() {
        // Always null here; CraftBukkit returns the server inventory's owner.
        return null;
    }

    public ItemStack getItem(int index) {
        net.minecraft.server.v1_7_R4.ItemStack item = inventory.getItem(index);
        return item == null ? null : CraftItemStack.asCraftMirror(item);
    }

    public void setItem(int index, ItemStack item) {
        inventory.setItem(index, CraftItemStack.asNMSCopy(item));
    }

    /** Fills similar stacks first, then empty slots; what does not fit comes back by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i].clone();
            int max = Math.min(getMaxStackSize(), item.getMaxStackSize());
            for (int slot = 0; slot < getSize() && item.getAmount() > 0; slot++) {
                ItemStack in = getItem(slot);
                if (in != null && in.isSimilar(item) && in.getAmount() < max) {
                    int moved = Math.min(max - in.getAmount(), item.getAmount());
                    in.setAmount(in.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            for (int slot = 0; slot < getSize() && item.getAmount() > 0; slot++) {
                if (inventory.getItem(slot) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(max, item.getAmount()));
                    setItem(slot, put);
                    item.setAmount(item.getAmount() - put.getAmount());
                }
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }
}
