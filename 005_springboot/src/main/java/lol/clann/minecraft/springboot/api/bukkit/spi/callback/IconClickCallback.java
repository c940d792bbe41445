/*
 * Callback contract run when a menu icon is clicked; it receives the clicked icon, the clicking
 * player and the raw inventory click event, and may throw any Throwable.
 */
package lol.clann.minecraft.springboot.api.bukkit.spi.callback;

import lol.clann.minecraft.springboot.api.model.menu.Icon;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public interface IconClickCallback {

    void onClick(Icon self, Player player, InventoryClickEvent event) throws Throwable;
}
