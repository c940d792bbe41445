/*
 * Runs a CraftServer from the command line. main queues loadPlugins on the server's processQueue,
 * starts the server, then starts a daemon thread that turns each non-blank stdin line into a
 * queued call of handle, so plugin loading and every console line run on the thread that drains
 * that queue, never on the reader thread. handle reads the first word as a keyword that adds
 * players, moves them, sets blocks, fires interaction and click events or prints tab completions,
 * and passes any other line to the command map as a console command. main exits once the server
 * has finished.
 */
package lol.clann.minecraft.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;

import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server's launcher: {@code java -jar host.jar <serverDir>}. Loads the plugins of
 * {@code <serverDir>/plugins}, enables them, ticks, and reads console lines from stdin.
 */
public final class Host {
    private final CraftServer server = new CraftServer(System.out);
    private final File pluginsDir;

    private Host(File serverDir) {
        this.pluginsDir = new File(serverDir, "plugins");
    }

    public static void main(String[] args) throws Exception {
        // Autoflushing UTF-8 streams print each line at once and encode non-ASCII text the same
        // way whatever the platform default is.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8"));
        // Without an argument the current directory is the server folder, and plugins are read
        // from ./plugins.
        Host host = new Host(new File(args.length > 0 ? args[0] : ".").getAbsoluteFile());
        // Queued before start() and before the console thread exists, so loading is ahead of any
        // console line in the queue.
        host.server.processQueue.add(host::loadPlugins);
        host.server.start();
        Thread console = new Thread(host::readConsole, "Console reader");
        // A daemon thread, so a readLine blocked on stdin can't keep the JVM alive.
        console.setDaemon(true);
        console.start();
        // Blocks until the server has finished, for example after a "stop" line has called
        // shutdown.
        host.server.join();
        System.exit(0);
    }

    /** Every jar with a plugin.yml, in file name order, each in its own class loader under the server's. */
    private void loadPlugins() {
        pluginsDir.mkdirs();
        File[] jars = pluginsDir.listFiles((dir, name) -> name.endsWith(".jar"));
        // All files share one folder, so sorting by path sorts by file name and the load order is
        // fixed: a.jar loads before b.jar.
        Arrays.sort(jars);
        List<Plugin> loaded = new ArrayList<>();
        for (File jar : jars) {
            try {
                Map<String, String> yml = readPluginYml(jar);
                // A jar without a plugin.yml is skipped silently, with no log line.
                if (yml == null) {
                    continue;
                }
                String name = yml.get("name");
                server.getLogger().info("[" + name + "] Loading " + name + " v" + yml.get("version"));
                // The parent is the host's class loader, so a plugin resolves Bukkit and server
                // classes from it while its own classes are found through its own loader.
                ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Host.class.getClassLoader());
                JavaPlugin plugin = (JavaPlugin) Class.forName(yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
                // Each plugin's data folder is plugins/<name>, with the name taken from
                // plugin.yml.
                plugin.init(name, yml.get("version"), jar, new File(pluginsDir, name));
                server.getPluginManager().addPlugin(plugin);
                plugin.onLoad();
                loaded.add(plugin);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar.getPath() + "' in folder '" + pluginsDir.getPath() + "'", e);
            }
        }
        // Enabling starts only after every jar has been loaded, in the same order, so each
        // onEnable sees all loaded plugins already registered.
        for (Plugin plugin : loaded) {
            server.getPluginManager().enablePlugin(plugin);
        }
        // The count is of plugins loaded, not of those whose enabling succeeded.
        server.print("Done: " + loaded.size() + " plugin(s) enabled");
    }

    /** The top-level "key: value" lines of plugin.yml; null when the jar has none. */
    private static Map<String, String> readPluginYml(File jar) throws Exception {
        try (JarFile jf = new JarFile(jar)) {
            ZipEntry entry = jf.getEntry("plugin.yml");
            if (entry == null) {
                return null;
            }
            Map<String, String> yml = new HashMap<>();
            try (InputStream in = jf.getInputStream(entry)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    int colon = line.indexOf(':');
                    // Only top-level pairs count: indented lines (nested maps, list items),
                    // comment lines and lines starting with a colon are skipped. The value is
                    // everything after the first colon, so "main: a.b.Main" gives "a.b.Main", and
                    // a key seen again overwrites the earlier value.
                    if (colon > 0 && !Character.isWhitespace(line.charAt(0)) && !line.startsWith("#")) {
                        // One leading and one trailing quote are stripped independently: "'1.0'"
                        // becomes 1.0, and so does a lone "'1.0".
                        yml.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim().replaceAll("^['\"]|['\"]$", ""));
                    }
                }
            }
            return yml;
        }
    }

    private void readConsole() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // Leading blanks are removed so that the keyword is the first word; the result
                // goes into an effectively final variable that the queued lambda can capture.
                String l = line.replaceAll("^\\s+", "");
                if (!l.trim().isEmpty()) {
                    // The line is queued rather than handled here, so it runs on the server's
                    // thread in the order typed.
                    server.processQueue.add(() -> handle(l));
                }
            }
        } catch (Exception e) {
            // A read failure ends the reader thread only; the server keeps running without console
            // input.
            server.getLogger().log(Level.SEVERE, "Console reader failed", e);
        }
    }

    /** One console line, on the main thread. */
    private void handle(String line) {
        // With a limit of 3 the last element keeps the rest of the line, spaces included: "as Ivy
        // springboot item save plain" gives as, Ivy and "springboot item save plain".
        String[] w = line.split(" +", 3);
        switch (w[0]) {
            case "stop":
                server.shutdown();
                return;
            case "as":
                dispatch(player(w[1]), w[2]);
                return;
            case "join":
                // Only makes sure the player is online, joining them if absent.
                player(w[1]);
                return;
            case "quit":
                CraftPlayer quitting = (CraftPlayer) server.getPlayerExact(w[1]);
                // Quitting a name that isn't online does nothing.
                if (quitting != null) {
                    server.removePlayer(quitting);
                }
                return;
            case "op":
                // Works on an offline player as well, without making them join.
                server.getOfflinePlayer(w[1]).setOp(true);
                server.print("Opped " + w[1]);
                return;
            case "give":
                // Split with no limit; the count is optional, so "give Kim STONE" gives one stone
                // and "give Ivy DIAMOND 7" gives seven.
                String[] g = line.split(" +");
                Material material = Material.matchMaterial(g[2]);
                if (material == null) {
                    server.print("Unknown material " + g[2]);
                    return;
                }
                player(g[1]).setItemInHand(new ItemStack(material, g.length > 3 ? Integer.parseInt(g[3]) : 1));
                return;
            case "click":
                CraftPlayer clicker = player(w[1]);
                // The number is a raw slot index into the view the player has open now.
                InventoryClickEvent click = new InventoryClickEvent(clicker.getOpenInventory(), Integer.parseInt(w[2]));
                server.getPluginManager().callEvent(click);
                // The cancellation is printed so the console output shows what listeners decided.
                if (click.isCancelled()) {
                    server.print("Click on slot " + w[2] + " cancelled");
                }
                return;
            case "close":
                player(w[1]).closeInventory();
                return;
            case "tp":
                String[] t = line.split(" +");
                // The word order is tp <player> x y z yaw pitch, and the values are set on the
                // player's handle.
                player(t[1]).getHandle().setLocation(Double.parseDouble(t[2]), Double.parseDouble(t[3]), Double.parseDouble(t[4]), Float.parseFloat(t[5]), Float.parseFloat(t[6]));
                return;
            case "setblock":
                String[] b = line.split(" +");
                server.getWorlds().get(0).getBlockAt(Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3])).setType(Material.matchMaterial(b[4]));
                return;
            case "interact":
                String[] i = line.split(" +");
                CraftPlayer actor = player(i[1]);
                // Five words select the block form "interact <player> x y z"; fewer select the
                // entity form "interact <player> <target>", and a target who is absent joins
                // first.
                Cancellable interaction = i.length > 3
                        ? new PlayerInteractEvent(actor, server.getWorlds().get(0).getBlockAt(Integer.parseInt(i[2]), Integer.parseInt(i[3]), Integer.parseInt(i[4])))
                        : new PlayerInteractEntityEvent(actor, player(i[2]));
                // The cast is needed because Cancellable is not an Event; both event types built
                // above are both.
                server.getPluginManager().callEvent((Event) interaction);
                if (interaction.isCancelled()) {
                    server.print("Interaction of " + i[1] + " cancelled");
                }
                return;
            case "tab":
                // substring(4) drops exactly "tab ", keeping any trailing space: "tab sbp item "
                // asks to complete an empty word after "sbp item".
                List<String> completions = server.getCommandMap().tabComplete(server.getConsoleSender(), line.substring(4));
                // A null result prints as "[]", so every tab line prints one bracketed list.
                server.print(String.valueOf(completions == null ? new ArrayList<>() : completions));
                return;
            default:
                // Any other first word makes the whole line a console command.
                dispatch(server.getConsoleSender(), line);
        }
    }

    /** The online player of that name; one who is absent joins first. */
    private CraftPlayer player(String name) {
        CraftPlayer player = (CraftPlayer) server.getPlayerExact(name);
        // A name that isn't online is added through addPlayer, so commands that name a player make
        // them join on first use.
        return player != null ? player : server.addPlayer(name);
    }

    private void dispatch(CommandSender sender, String commandLine) {
        try {
            // A leading slash is dropped, so "/example" and "example" run the same command.
            server.dispatchCommand(sender, commandLine.startsWith("/") ? commandLine.substring(1) : commandLine);
        } catch (CommandException e) {
            // Only CommandException is caught: the sender gets a general message and the stack
            // trace is logged, while any other exception leaves this method.
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            server.getLogger().log(Level.SEVERE, null, e);
        }
    }
}
