// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import net.minecraft.server.v1_7_R4.IInventory;
import net.minecraft.server.v1_7_R4.ItemStack;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCustom extends CraftInventory {
    public CraftInventoryCustom(InventoryHolder owner, InventoryType type) {
        this(owner, type, type.getDefaultTitle());
    }

    public CraftInventoryCustom(InventoryHolder owner, InventoryType type, String title) {
        super(new MinecraftInventory(owner, type, type.getDefaultSize(), title));
    }

    public CraftInventoryCustom(InventoryHolder owner, int size) {
        this(owner, size, "Chest");
    }

    public CraftInventoryCustom(InventoryHolder owner, int size, String title) {
        super(new MinecraftInventory(owner, InventoryType.CHEST, size, title));
    }

    public String getTitle() {
        return ((MinecraftInventory) inventory).title;
    }

    public InventoryType getType() {
        return ((MinecraftInventory) inventory).type;
    }

    public InventoryHolder getHolder() {
        return ((MinecraftInventory) inventory).owner;
    }

    /** The server side of a custom inventory: its slots, owner, type and title. */
    static class MinecraftInventory implements IInventory {
        private final ItemStack[] items;
        private final InventoryHolder owner;
        private final InventoryType type;
        private final String title;

        MinecraftInventory(InventoryHolder owner, InventoryType type, int size, String title) {
            this.items = new ItemStack[size];
            this.owner = owner;
            this.type = type;
            this.title = title;
        }

        public int getSize() {
            return items.length;
        }

        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack itemStack) {
            // Stores the stack as given; CraftBukkit's version cuts a count above the maximum
            // stack size down to it.
            items[index] = itemStack;
        }

        public void update() {
        }
    }
}
