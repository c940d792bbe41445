// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Far fewer methods are declared here than in the real Server. Calls such as getPlayerExact and
 * dispatchCommand, which the real one declares, exist only on CraftServer here.
 */
public interface Server {

    String getVersion();

    String getBukkitVersion();

    Logger getLogger();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    ScoreboardManager getScoreboardManager();

    Messenger getMessenger();

    ItemFactory getItemFactory();

    ConsoleCommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);

    List<World> getWorlds();

    World getWorld(String name);

    boolean isPrimaryThread();

    void shutdown();
}
