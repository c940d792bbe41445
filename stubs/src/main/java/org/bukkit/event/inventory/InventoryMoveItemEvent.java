// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class InventoryMoveItemEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Inventory sourceInventory;
    private final Inventory destinationInventory;
    private boolean cancelled;

    /**
     * Holds no moved item or initiator flag, unlike Bukkit's event, whose constructor also takes
     * both.
     */
    public InventoryMoveItemEvent(Inventory sourceInventory, Inventory destinationInventory) {
        this.sourceInventory = sourceInventory;
        this.destinationInventory = destinationInventory;
    }

    public Inventory getSource() {
        return sourceInventory;
    }

    public Inventory getDestination() {
        return destinationInventory;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
