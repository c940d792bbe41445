// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Over the human's server inventory: 36 slots, 0-8 the hot bar. */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final HumanEntity owner;

    public CraftInventoryPlayer(HumanEntity owner, net.minecraft.server.v1_7_R4.PlayerInventory inventory) {
        super(inventory);
        this.owner = owner;
    }

    public net.minecraft.server.v1_7_R4.PlayerInventory getInventory() {
        return (net.minecraft.server.v1_7_R4.PlayerInventory) inventory;
    }

    public String getTitle() {
        return "container.inventory";
    }

    public InventoryType getType() {
        return InventoryType.PLAYER;
    }

    public HumanEntity getHolder() {
        return owner;
    }

    public ItemStack getItemInHand() {
        return getItem(getHeldItemSlot());
    }

    public void setItemInHand(ItemStack stack) {
        setItem(getHeldItemSlot(), stack);
    }

    public int getHeldItemSlot() {
        return getInventory().itemInHandIndex;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        // Only the server index changes here; CraftBukkit also sends the player a packet moving
        // the client's selected hot-bar slot.
        getInventory().itemInHandIndex = slot;
    }
}
