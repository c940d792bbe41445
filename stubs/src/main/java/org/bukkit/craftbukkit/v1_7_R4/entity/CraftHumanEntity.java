// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityHuman;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Over the human's inventory, and the view open on it: its own crafting view until another inventory is opened. */
public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final CraftInventoryPlayer inventory;
    private final InventoryView ownView;
    private InventoryView openView;

    public CraftHumanEntity(CraftServer server, EntityHuman entity) {
        super(server, entity);
        inventory = new CraftInventoryPlayer(this, entity.inventory);
        ownView = openView = new CraftInventoryView(this, new CraftInventoryCustom(this, InventoryType.CRAFTING), inventory);
    }

    @Override
    public EntityHuman getHandle() {
        return (EntityHuman) entity;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public String getName() {
        return getHandle().getName();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public InventoryView openInventory(Inventory inv) {
        // No InventoryOpenEvent is fired here, so the view always opens; CraftBukkit fires one,
        // and a listener can cancel the opening.
        closeInventory();
        openView = new CraftInventoryView(this, inv, inventory);
        return openView;
    }

    public void closeInventory() {
        if (openView == ownView) {
            return;
        }
        server.getPluginManager().callEvent(new InventoryCloseEvent(openView));
        openView = ownView;
    }
}
