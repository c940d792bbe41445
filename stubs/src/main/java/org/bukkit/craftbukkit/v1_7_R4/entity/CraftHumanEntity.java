// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.UUID;

import org.bukkit.Location;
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

/** Holds the player's inventory and the view open on it: its own crafting view until another inventory is opened. */
public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final InventoryView ownView = new CraftInventoryView(this, new CraftInventoryCustom(this, InventoryType.CRAFTING), inventory);
    private InventoryView openView = ownView;

    public CraftHumanEntity(CraftServer server, String name, UUID uuid, Location location) {
        super(server, EntityType.PLAYER, uuid, location, 1.62);
        this.name = name;
    }

    public String getName() {
        return name;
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
