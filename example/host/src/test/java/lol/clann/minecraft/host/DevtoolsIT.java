/*
 * Types devtools commands into one host process and checks the lines each prints. run() sends a
 * line followed by a tab completion whose only output, "[dumptileentity]", marks the end, so a
 * test gets exactly what its line printed, or an empty list when it printed nothing. Expected
 * output is built in the test JVM from the Bukkit enums, from Location.toString, from the class
 * files on the classpath and by reflection, so it matches the classes the host loads.
 */
package lol.clann.minecraft.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.event.Cancellable;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The /devtools jobs on one running host, in order: later jobs use the players, blocks and toggles
 * the earlier ones left.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DevtoolsIT {

    static final Duration WAIT = Duration.ofSeconds(60);
    static final String PLAYERS_ONLY = "权限不足,需要以玩家身份执行!";
    /**
     * The server package prefix for the NMS class names the host prints.
     */
    static final String NMS = "net.minecraft.server.v1_7_R4.";

    @TempDir
    static Path server;
    static HostProcess host;

    @BeforeAll
    static void start() throws Exception {
        HostProcess.installPlugins(server, false);
        host = HostProcess.start(server);
        // alice joins before any test runs, so console commands aimed at her find an online
        // player.
        host.await("register name:devtools", WAIT);
        run("join alice");
    }

    @AfterAll
    static void stop() throws Exception {
        // The host must exit with code 0 after stop.
        assertEquals(0, host.stop(WAIT));
        host.close();
    }

    /** Types line, then a tab completion as a mark; the lines printed in between. */
    static List<String> run(String line) throws Exception {
        int from = host.lines().size();
        host.send(line);
        // "dumpt" has one completion, printed as "[dumptileentity]"; because the host handles
        // lines in order, anything printed before it comes from the line above.
        host.send("tab devtools dumpt");
        while (true) {
            List<String> all = host.lines();
            for (int i = from; i < all.size(); i++) {
                if (all.get(i).equals("[dumptileentity]")) {
                    // The scan starts at the size taken before sending, so an earlier marker can't
                    // end this call.
                    return all.subList(from, i);
                }
            }
            // When the marker isn't printed yet, wait for it and scan the lines again.
            host.await("[dumptileentity]", WAIT);
        }
    }

    static void has(List<String> out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), "no line \"" + line + "\" in " + out);
        }
    }

    /** Items as ListItemUtils sends them: each followed by a comma, perLine to a line. */
    static List<String> listed(Stream<String> items, int perLine) {
        List<String> lines = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String item : (Iterable<String>) items::iterator) {
            sb.append(item).append(',');
            // Items a to e with perLine 3 give "a,b,c," and "d,e,"; Integer.MAX_VALUE puts every
            // item on one line.
            if (++n % perLine == 0) {
                lines.add(sb.toString());
                sb.setLength(0);
            }
        }
        if (sb.length() > 0) {
            lines.add(sb.toString());
        }
        return lines;
    }

    @Test
    @Order(1)
    void listings() throws Exception {
        // PotionEffectType.values() holds nulls for ids with no type; each entry prints as "id
        // name", three to a line.
        assertEquals(listed(Arrays.stream(PotionEffectType.values()).filter(Objects::nonNull).map(p -> p.getId() + " " + p.getName()), 3),
                run("devtools listPotionEffect"));
        assertEquals(listed(Arrays.stream(Biome.values()).map(Enum::name), Integer.MAX_VALUE), run("devtools listBiome"));
        // The one world prints as its dimension and name.
        assertEquals(Arrays.asList("DIM0 -> world,"), run("devtools listWorld"));
        assertEquals(listed(Arrays.stream(Sound.values()).map(Enum::name), 20), run("devtools listSound"));
        assertEquals(listed(Arrays.stream(Effect.values()).map(Enum::name), Integer.MAX_VALUE), run("devtools listEffect"));
        // from 1.9 / 1.11 only
        List<String> tab = Arrays.asList(run("tab devtools list").get(0).replaceAll("[\\[\\]]", "").split(", "));
        assertEquals(new HashSet<>(Arrays.asList("listpotioneffect", "listbiome", "listworld", "listsound", "listeffect")), new HashSet<>(tab));
        // The host's API lacks the types those two commands list, so the commands must be neither
        // completed nor named anywhere in the output.
        assertTrue(host.lines().stream().noneMatch(l -> l.contains("listParticle") || l.contains("listSoundCategory")));
    }

    @Test
    @Order(2)
    void locationAndUpdateInventory() throws Exception {
        // From the console, location needs a player argument and updateInventory refuses a
        // non-player.
        has(run("devtools location"), "缺少参数<player>");
        has(run("devtools updateInventory"), "你不是玩家.");
        run("tp alice 1.5 65 -2.5 90 10");
        // The expected text comes from Location.toString with a null world, with the world's name
        // put in, so it follows the Bukkit class's format.
        String loc = new Location(null, 1.5, 65, -2.5, 90, 10).toString().replace("world=null", "world=world");
        has(run("devtools location alice"), "alice:" + loc);
        // Run by alice, location needs no argument and the reply carries her [alice] prefix.
        has(run("as alice devtools location"), "[alice] alice:" + loc);
        has(run("devtools updateInventory alice"), "update alice's inventory");
        has(run("as alice devtools updateInventory"), "[alice] update alice's inventory");
    }

    @Test
    @Order(3)
    void classes() throws Exception {
        // the Cancellable events of the stand-in's two event packages
        Set<String> expected = new HashSet<>();
        Path stubs = Paths.get(Cancellable.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The Bukkit classes may come from a folder or from a jar; a jar is opened as a zip file
        // system, and null stands for a folder, which try-with-resources accepts.
        try (FileSystem jar = Files.isDirectory(stubs) ? null : FileSystems.newFileSystem(stubs, (ClassLoader) null)) {
            for (String pkg : Arrays.asList("org/bukkit/event/player", "org/bukkit/event/inventory")) {
                try (Stream<Path> files = Files.list(jar == null ? stubs.resolve(pkg) : jar.getPath(pkg))) {
                    for (Path file : files.collect(Collectors.toList())) {
                        String className = pkg.replace('/', '.') + "." + file.getFileName().toString().replace(".class", "");
                        // Nested classes are skipped, and classes are loaded without being
                        // initialised just to test whether they implement Cancellable.
                        if (!className.contains("$") && Cancellable.class.isAssignableFrom(Class.forName(className, false, getClass().getClassLoader()))) {
                            expected.add(className);
                        }
                    }
                }
            }
        }
        List<String> found = run("devtools findSubClasses org.bukkit.event.player,org.bukkit.event.inventory org.bukkit.event.Cancellable");
        // The last line is the count summary; the lines before it are class names, compared as a
        // set.
        assertEquals(expected, new HashSet<>(found.subList(0, found.size() - 1)));
        assertEquals("find " + expected.size() + "个匹配项", found.get(found.size() - 1));

        // The expected path resolves target/host.jar against the test's working directory; {nms}
        // in the argument must name the same package as NMS.
        assertEquals(Arrays.asList(Paths.get("target", "host.jar").toAbsolutePath().toString()), run("devtools getClassJar {nms}.ItemStack"));
        assertEquals(Arrays.asList(server.resolve("plugins/SpringBootPlugin.jar").toAbsolutePath().toString()),
                run("devtools getClassJar lol.clann.minecraft.springboot.plugin.module.devtools.Dumpper"));

        List<String> fields = new ArrayList<>();
        List<String> methods = new ArrayList<>();
        // Walks from CraftItemStack up to, but not including, Object, adding each class's fields
        // in turn.
        for (Class<?> c = Class.forName("org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack", false, getClass().getClassLoader()); c != Object.class; c = c.getSuperclass()) {
            Arrays.stream(c.getDeclaredFields()).map(Field::toString).forEach(fields::add);
        }
        for (Class<?> c = Class.forName(NMS + "NBTTagString", false, getClass().getClassLoader()); c != Object.class; c = c.getSuperclass()) {
            Arrays.stream(c.getDeclaredMethods()).map(Method::toString).forEach(methods::add);
        }
        assertEquals(fields, run("devtools showClassFields {cb}.inventory.CraftItemStack"));
        // Methods are compared as a set, because getDeclaredMethods returns them in no set order.
        assertEquals(new HashSet<>(methods), new HashSet<>(run("devtools showClassMethods {nms}.NBTTagString")));
    }

    @Test
    @Order(4)
    void itemsAndPlayers() throws Exception {
        // Before the give, alice's hand is empty and showItem refuses.
        has(run("as alice devtools showItem"), "[alice] 请把物品拿在手上");
        run("give alice diamond_sword 3");
        has(run("as alice devtools showItem"), "[alice] Diamond Sword", "Diamond Sword");
        // the JSON goes to alice and to the console
        List<String> info = run("as alice devtools itemInfo");
        has(info, "[alice] {", "[alice] material:DIAMOND_SWORD", "[alice] nmsClass:" + NMS + "ItemStack", "[alice] displayName:Diamond Sword");
        // Counting exact indented lines checks the pretty-printed fields, such as a Count of b:3
        // from the give of three swords.
        assertEquals(2, Collections.frequency(info, "  \"id\" : \"S:DIAMOND_SWORD\","), info.toString());
        assertEquals(2, Collections.frequency(info, "  \"Count\" : \"b:3\","), info.toString());
        has(run("devtools itemInfo"), PLAYERS_ONLY);

        // The data line is the third printed line, and its Pos and Rotation come from the tp in
        // locationAndUpdateInventory.
        String online = run("devtools showPlayerData alice").get(2);
        assertTrue(online.startsWith("{\"Pos\":[\"d:1.5\",\"d:65.0\",\"d:-2.5\"],\"Rotation\":[\"f:90.0\",\"f:10.0\"]"), online);
        assertTrue(online.contains("\"Inventory\":[{\"Slot\":\"b:0\",\"id\":\"s:276\",\"Count\":\"b:3\""), online);
        run("join carol");
        run("tp carol 7.5 66 8.5 0 0");
        // carol has quit, so her data must come from what was saved for her, with the position of
        // the tp above.
        run("quit carol");
        List<String> offline = run("devtools showPlayerData carol");
        has(offline, "DevCommands:316 玩家的数据:carol", "数据量可能较大,如需拷贝,请前往控制台.");
        assertTrue(offline.get(2).startsWith("{\"Pos\":[\"d:7.5\",\"d:66.0\",\"d:8.5\"]"), offline.get(2));
    }

    static Set<String> dump(String file) throws Exception {
        // Read as a set, because the order of entries in the dump is not fixed.
        return new HashSet<>(Files.readAllLines(server.resolve("dump/" + file)));
    }

    @Test
    @Order(5)
    void dumps() throws Exception {
        run("join bob");
        run("tp bob 3.5 70 -4.5 0 0");
        run("devtools dumpEntity");
        // Coordinates are floored to whole blocks: alice at 1.5, 65, -2.5 gives 1,65,-3 and bob at
        // 3.5, 70, -4.5 gives 3,70,-5.
        assertEquals(new HashSet<>(Arrays.asList(NMS + "EntityPlayer,world,1,65,-3", NMS + "EntityPlayer,world,3,70,-5")), dump("entity.txt"));

        run("setblock 3 64 4 chest");
        run("setblock -20 64 17 furnace");
        run("devtools dumpTileEntity");
        // The chest and the furnace placed just above are the two tile entities.
        assertEquals(new HashSet<>(Arrays.asList(NMS + "TileEntity,world,3,64,4", NMS + "TileEntity,world,-20,64,17")), dump("tileEntity.txt"));
        // written afresh
        run("setblock -20 64 17 air");
        run("devtools dumpTileEntity");
        // After the furnace is replaced by air, the dump holds only the chest, so the file is not
        // appended to.
        assertEquals(new HashSet<>(Arrays.asList(NMS + "TileEntity,world,3,64,4")), dump("tileEntity.txt"));
    }

    @Test
    @Order(6)
    void debugToggles() throws Exception {
        // Each toggle refuses the console before any player uses it.
        has(run("devtools debugEntity"), PLAYERS_ONLY);
        has(run("devtools debugBlock"), PLAYERS_ONLY);
        has(run("devtools debugTargetEntity 5"), PLAYERS_ONLY);
        run("op alice");

        has(run("as alice devtools debugBlock"), "[alice] 方块调试:true");
        List<String> block = run("interact alice 3 64 4");
        has(block, "[alice] {", "[alice] material:CHEST", "[alice] nmsClass:" + NMS + "TileEntity", "Interaction of alice cancelled");
        assertEquals(2, Collections.frequency(block, "  \"id\" : \"S:CHEST\","), block.toString());
        assertEquals(2, Collections.frequency(block, "  \"tileentity\" : {"), block.toString());
        assertEquals(2, Collections.frequency(block, "    \"z\" : \"i:4\""), block.toString());
        // The block under the chest is grass with no tile entity, so nmsClass prints null.
        has(run("interact alice 3 63 4"), "[alice] material:GRASS", "[alice] nmsClass:null");
        has(run("as alice devtools debugBlock"), "[alice] 方块调试:false");
        // With the toggle off nothing prints, not even a cancellation, so the interaction went
        // through.
        assertEquals(new ArrayList<>(), run("interact alice 3 64 4"));

        has(run("as alice devtools debugEntity"), "[alice] 实体调试:true");
        List<String> entity = run("interact alice bob");
        has(entity, "[alice] {", "[alice] entityType:PLAYER", "[alice] nmsClass:" + NMS + "EntityPlayer", "Interaction of alice cancelled");
        assertEquals(2, Collections.frequency(entity, "  \"Pos\" : [ \"d:3.5\", \"d:70.0\", \"d:-4.5\" ],"), entity.toString());
        has(run("as alice devtools debugEntity"), "[alice] 实体调试:false");
        assertEquals(new ArrayList<>(), run("interact alice bob"));

        // alice looks along +z; bob's box begins 3.7 blocks ahead
        run("tp alice 0.5 64 0.5 0 0");
        run("tp bob 0.5 64 4.5 0 0");
        has(run("as alice devtools debugTargetEntity 5"), "[alice] 开启获取准星实体的调试功能");
        // The report is printed after the toggle's own reply, so it is awaited rather than taken
        // from run's output.
        String target = host.await("[alice] Craft", WAIT);
        has(run("as alice devtools debugTargetEntity 5"), "[alice] 关闭获取准星实体的调试功能");
        assertTrue(target.contains("type=PLAYER"), target);
        has(run("as alice devtools debugTargetEntity 3"), "[alice] 开启获取准星实体的调试功能");
        // With a reach of 3, bob is out of range and the result is null.
        host.await("[alice] null", WAIT);
        has(run("as alice devtools debugTargetEntity 3"), "[alice] 关闭获取准星实体的调试功能");
    }

    @Test
    @Order(7)
    void eventDebugger() throws Exception {
        // An unknown event name is refused without registering a listener.
        has(run("devtools event NoSuchEvent true"), "无效的事件名:NoSuchEvent");
        has(run("devtools event PlayerInteractEntityEvent true"), "register debug listener for event:PlayerInteractEntityEvent");
        List<String> out = run("interact alice bob");
        has(out, "  \"class\" : \"org.bukkit.event.player.PlayerInteractEntityEvent\",", "  \"cancelled\" : \"false\",");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  \"rightClicked\" : \"CraftPlayer{") && l.contains("type=PLAYER")), out.toString());
        // The debug listener only prints the event; without the flag it leaves the interaction
        // alone.
        assertFalse(out.contains("Interaction of alice cancelled"), out.toString());

        // With the flag set, the debug listener cancels the event as well.
        run("springboot flag set event.cancel.PlayerInteractEntityEvent true");
        has(run("interact alice bob"), "  \"class\" : \"org.bukkit.event.player.PlayerInteractEntityEvent\",", "Interaction of alice cancelled");
        has(run("devtools event PlayerInteractEntityEvent false"), "unregister debug listener for event:PlayerInteractEntityEvent");
        // The flag is still set, yet nothing prints and nothing is cancelled, so the cancelling
        // was done by the listener that was just unregistered.
        assertEquals(new ArrayList<>(), run("interact alice bob"));
    }
}
