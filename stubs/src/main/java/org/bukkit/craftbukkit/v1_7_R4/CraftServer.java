// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PlayerConnection;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_7_R4.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_7_R4.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scoreboard.ScoreboardManager;

/** The server object over its MinecraftServer: a main thread ticking 20 times a second, plugins, scheduler, commands, console, one world and the players. */
public final class CraftServer implements Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PrintStream out;
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final ConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final ItemFactory itemFactory = new CraftItemFactory();
    /**
     * These three are empty objects here. The real server uses working implementations for
     * services, scoreboards and plugin channels.
     */
    private final ServicesManager servicesManager = new ServicesManager() {
    };
    private final ScoreboardManager scoreboardManager = new ScoreboardManager() {
    };
    private final Messenger messenger = new Messenger() {
    };
    private final MinecraftServer minecraftServer = new MinecraftServer(this);
    /**
     * Exactly one world, fixed at construction. The real server can load or create more worlds,
     * and its getWorlds returns a fresh modifiable copy.
     */
    private final List<World> worlds = Collections.singletonList(new CraftWorld(new WorldServer(minecraftServer, "world", 0)));
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    /**
     * Ops live only in memory, by lower-case name. The real server stores them in a file by
     * profile, so they survive a restart.
     */
    private final Set<String> ops = Collections.synchronizedSet(new HashSet<>());
    /** Work handed to the main thread by other threads (the host's console). */
    public final Queue<Runnable> processQueue = new ConcurrentLinkedQueue<>();
    private final Thread mainThread;
    private volatile boolean running = true;
    private long tick;

    public CraftServer(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                // The raw message is printed with no parameters filled in and no time or level.
                // The real console log formats records.
                String msg = record.getMessage();
                if (record.getThrown() != null) {
                    StringWriter sw = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(sw));
                    msg = (msg == null ? "" : msg + System.lineSeparator()) + sw.toString().trim();
                }
                print(msg);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        mainThread = new Thread(this::loop, "Server thread");
        Bukkit.setServer(this);
    }

    public void start() {
        mainThread.start();
    }

    public void join() throws InterruptedException {
        mainThread.join();
    }

    private void loop() {
        long next = System.nanoTime();
        while (running) {
            for (Runnable r; (r = processQueue.poll()) != null; ) {
                try {
                    r.run();
                } catch (Throwable e) {
                    e.printStackTrace(out);
                }
            }
            scheduler.mainThreadHeartbeat(++tick);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                next = System.nanoTime();
            }
        }
        pluginManager.disablePlugins();
        print("Server stopped");
    }

    /** Prints a line on the host's output, colour codes removed. */
    public void print(String text) {
        synchronized (out) {
            // Colour codes are removed. The real console turns them into terminal colours where
            // the terminal supports this.
            out.println(ChatColor.stripColor(text));
            out.flush();
        }
    }

    public MinecraftServer getServer() {
        return minecraftServer;
    }

    public String getVersion() {
        // A fixed text here. The real version string is built from the running build and its
        // Minecraft version.
        return "git-Bukkit-stand-in (MC: 1.7.10)";
    }

    public String getBukkitVersion() {
        return "1.7.10-R0.1-SNAPSHOT";
    }

    public Logger getLogger() {
        return logger;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage(sender instanceof Player ? "Unknown command. Type \"/help\" for help." : "Unknown command. Type \"help\" for help.");
        return false;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            // A snapshot of the players at this moment. The real method returns a live,
            // unmodifiable view of the player list.
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    public Player getPlayerExact(String name) {
        synchronized (players) {
            return players.get(name.toLowerCase());
        }
    }

    /** The exact name, else the online player whose name starts with it (the shortest such name). */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lower = name.toLowerCase();
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(lower) && (found == null || p.getName().length() < found.getName().length())) {
                found = p;
            }
        }
        return found;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        // A new object is made on each call. The real server caches offline players by unique id.
        return online != null ? online : new CraftOfflinePlayer(this, name);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        for (World w : worlds) {
            if (w.getName().equalsIgnoreCase(name)) {
                return w;
            }
        }
        return null;
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void setOp(String name, boolean value) {
        if (value) {
            ops.add(name.toLowerCase());
        } else {
            ops.remove(name.toLowerCase());
        }
    }

    /** A player joins with the data saved when it last quit, else at the spawn of the first world. */
    public CraftPlayer addPlayer(String name) {
        WorldServer world = ((CraftWorld) worlds.get(0)).getHandle();
        EntityPlayer entity = new EntityPlayer(minecraftServer, world, new GameProfile(new CraftOfflinePlayer(this, name).getUniqueId(), name), new PlayerInteractManager(world));
        new PlayerConnection(minecraftServer, new NetworkManager(), entity);
        entity.setPosition(0.5, 64, 0.5);
        CraftPlayer player = (CraftPlayer) CraftEntity.getEntity(this, entity);
        player.loadData();
        world.addEntity(entity);
        synchronized (players) {
            players.put(name.toLowerCase(), player);
        }
        print(name + " joined the game");
        return player;
    }

    /** The player quits: its data is saved. */
    public void removePlayer(CraftPlayer player) {
        player.closeInventory();
        synchronized (players) {
            players.remove(player.getName().toLowerCase());
        }
        player.saveData();
        player.getHandle().world.removeEntity(player.getHandle());
        print(player.getName() + " left the game");
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only the running flag is cleared, and the main thread ends after its current tick and then
     * disables plugins. The real shutdown also saves the worlds and players.
     */
    public void shutdown() {
        running = false;
    }
}
