// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    InetSocketAddress getAddress();

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);

    void updateInventory();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
