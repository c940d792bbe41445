/*
 * Provides debug commands under devtools, plus two click listeners. Listing commands feed enum
 * values or worlds into ListItemUtils. Reflection commands print a class's fields, methods, jar or
 * subclasses. Item, block, entity and player commands turn NBT into JSON for chat and console.
 * Toggle commands flip fields that the interact handlers read, and the target-entity command keeps
 * its repeating task in a field so that a second call stops it. The pretty JSON writer is only set
 * in init, after injection.
 */
package lol.clann.minecraft.springboot.plugin.module.devtools.commands;

import com.norvanor.utils.java.io.jar.JarUtils;
import com.norvanor.utils.java.reflect.ReflectUtils;
import com.norvanor.utils.json.JsonUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Optional;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.rawmessage.RawMessage;
import lol.clann.minecraft.springboot.api.bukkit.utils.BlockUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ChunkUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.EntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PlayerUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.TileEntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.ClassScanner;
import lol.clann.minecraft.springboot.plugin.module.devtools.Dumpper;
import lol.clann.minecraft.springboot.plugin.module.devtools.ListItemUtils;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.type.filter.AssignableTypeFilter;

import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.ObjectWriter;

@CommandDefine(name = "devtools")
public class DevCommands implements Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(DevCommands.class);

    @Autowired
    private ItemStackUtils itemStackUtils;

    @Autowired
    private BlockUtils blockUtils;

    @Autowired
    private EntityUtils entityUtils;

    @Autowired
    private ChunkUtils chunkUtils;

    @Autowired
    private TileEntityUtils tileEntityUtils;

    @Autowired
    private WorldUtils worldUtils;

    @Autowired
    private ServerUtils serverUtils;

    @Autowired
    private PlayerUtils playerUtils;

    /**
     * Pretty-printing JSON writer from the shared ObjectMapper bean; it is null until init runs,
     * and itemInfo and both interact handlers use it.
     */
    private ObjectWriter objectWriter;

    @PostConstruct
    private void init() {
        this.objectWriter = SpringContext.getBean(ObjectMapper.class).writerWithDefaultPrettyPrinter();
    }

    @Command(showArgs = "showItem", des = "展示手里的物品", onlyPlayer = true)
    private void showItem(@Sender Player sender) throws Exception {
        ItemStack hand = sender.getItemInHand();
        // An empty hand ends the command with a hint; otherwise the item's display name is
        // broadcast with a hover that shows the item.
        if (itemStackUtils.isEmpty(hand)) {
            sender.sendMessage("请把物品拿在手上");
            return;
        }
        RawMessage.createRawMessage(itemStackUtils.getDisplayName(hand)).showItem(hand).broadcast();
    }

    @Command(showArgs = "listPotionEffect", des = "列出所有PotionEffect")
    private boolean listPotionEffect(@Sender CommandSender sender) throws Exception {
        // Null slots in the values array are dropped, and each entry is the id, a space and the
        // name. Format %s makes the suggested command the entry text itself.
        ListItemUtils.listLines(sender, "%s", 3, Arrays.stream(PotionEffectType.values()).filter(Objects::nonNull).map(i -> i.getId() + " " + i.getName()));
        return true;
    }

    @Command(showArgs = "listBiome", des = "列出所有生物群系")
    private boolean listBiome(@Sender CommandSender sender) throws Exception {
        // Biomes and effects go in one message; potion types and worlds go three per message, and
        // sounds twenty.
        ListItemUtils.listInSingleLine(sender, "%s", Arrays.stream(Biome.values()).filter(Objects::nonNull).map(i -> i.name()));
        return true;
    }

    @Command(showArgs = "listWorld", des = "列出所有世界,可以插件DIM编号")
    private boolean listWorld(@Sender CommandSender sender) throws Exception {
        // Each entry is DIM, the dimension number from worldUtils, an arrow, then the world name.
        ListItemUtils.listLines(sender, "%s", 3, Bukkit.getWorlds().stream().filter(Objects::nonNull).map(i -> "DIM" + worldUtils.getDimension(i) + " -> " + i.getName()));
        return true;
    }

    @Command(showArgs = "listSound", des = "列出所有Sound")
    private boolean listSound(@Sender CommandSender sender) throws Exception {
        ListItemUtils.listLines(sender, "%s", 20, Arrays.stream(Sound.values()).filter(Objects::nonNull).map(i -> i.name()));
        return true;
    }

    @Command(showArgs = "listEffect", des = "列出所有Effect")
    private boolean listEffect(@Sender CommandSender sender) throws Exception {
        ListItemUtils.listInSingleLine(sender, "%s", Arrays.stream(Effect.values()).filter(Objects::nonNull).map(i -> i.name()));
        return true;
    }

    @Command(showArgs = "location [<player>]", des = "获取自己/指定玩家的位置")
    private boolean location(@Sender CommandSender sender, @Optional Player player) throws Exception {
        // With no player given, a player sender means themselves, while a console sender gets an
        // error and false.
        if (player == null) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("缺少参数<player>");
                return false;
            } else {
                player = (Player) sender;
            }
        }
        Location loc = player.getLocation();
        sender.sendMessage(player.getName() + ":" + loc.toString());
        return true;
    }

    @Command(showArgs = "findSubClasses <basePackages> <className>", des = "查找所有子类")
    private void findSubClasses(@Sender CommandSender sender, String basePackages, Class clas) throws Exception {
        // Scans for classes assignable to clas, which under Spring's AssignableTypeFilter includes
        // clas itself as well as subclasses and implementations.
        ClassScanner scanner = new ClassScanner(SpringContext.getApplicationEnvironment());
        scanner.addIncludeFilter(new AssignableTypeFilter(clas));
        // The split does not trim: "a.b,c.d" scans a.b and c.d, but "a.b, c.d" passes " c.d" with
        // its leading space.
        String[] items = basePackages.split(",");
        Set<String> classNames = scanner.doScan(items);
        for (String className : classNames) {
            sender.sendMessage(className);
        }
        sender.sendMessage("find " + classNames.size() + "个匹配项");
    }

    @Command(showArgs = "getClassJar <className>", des = "获取指定类所在jar")
    private void getClassJar(@Sender CommandSender sender, Class clas) throws Exception {
        Path jar = JarUtils.getJar(clas);
        // String.valueOf prints null instead of throwing when no jar path comes back.
        sender.sendMessage(String.valueOf(jar));
    }

    @Command(showArgs = "showClassFields <className>", des = "展示类中的字段")
    private void showClassFields(@Sender CommandSender sender, Class clas) throws ClassNotFoundException {
        // Each field goes out as its own message in Field.toString form, with its modifiers, type
        // and declaring class.
        List<Field> items = ReflectUtils.getAllFields(clas);
        for (Field item : items) {
            sender.sendMessage(String.valueOf(item));
        }
    }

    @Command(showArgs = "showClassMethods <className>", des = "展示类中的方法")
    private void showClassMethods(@Sender CommandSender sender, Class clas) throws ClassNotFoundException {
        // One Method.toString per message, as in showClassFields.
        List<Method> items = ReflectUtils.getAllMethods(clas);
        for (Method item : items) {
            sender.sendMessage(String.valueOf(item));
        }
    }

    @Command(showArgs = "itemInfo", onlyPlayer = true, des = "展示手里物品的信息")
    private void itemInfo(@Sender Player player) throws JsonProcessingException {
        ItemStack itemStack = player.getItemInHand();
        // A null stack or AIR counts as an empty hand.
        if (itemStack == null || itemStack.getType() == Material.AIR) {
            player.sendMessage("请把物品拿在手上");
            return;
        }
        Object nbt = itemStackUtils.toNBTTagCompound(itemStack);
        // The NBT compound becomes pretty JSON that goes to the player and also to the console,
        // where long output can be copied.
        String json = objectWriter.writeValueAsString(nbt);
        player.sendMessage(json);
        player.sendMessage("material:" + itemStack.getType().name());
        // Class name of the server-side item object behind the Bukkit stack.
        player.sendMessage("nmsClass:" + itemStackUtils.toNMS(itemStack).getClass().getName());
        player.sendMessage("displayName:" + itemStackUtils.getDisplayName(itemStack));
        Bukkit.getConsoleSender().sendMessage(json);
    }

    @Command(showArgs = "dumpEntity", des = "导出所有entity信息")
    private void dumpEntity() throws Exception {
        // The path resolves against the process working directory, and try-with-resources closes
        // the dumper even if a row throws. Each row is class,world,x,y,z in block coordinates,
        // e.g. SomeEntity,world,10,64,-3.
        try (Dumpper dumpper = new Dumpper(new File("dump/entity.txt"))) {
            for (World world : Bukkit.getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    // The row names the class of the server-side entity, not the Bukkit wrapper.
                    Object nmsEntity = entityUtils.toNMS(entity);
                    dumpper.print(String.format("%s,%s,%s,%s,%s", nmsEntity.getClass().getName(), world.getName(), entity.getLocation().getBlockX(), entity.getLocation().getBlockY(), entity.getLocation().getBlockZ()));
                    dumpper.newLine();
                }
            }
        }
    }

    @Command(showArgs = "dumpTileEntity", des = "导出所有tileEntity信息")
    private void dumpTileEntity() throws Exception {
        try (Dumpper dumpper = new Dumpper(new File("dump/tileEntity.txt"))) {
            for (World world : Bukkit.getWorlds()) {
                // Only loaded chunks are visited, so tile entities in unloaded chunks stay out of
                // the dump.
                for (Chunk chunk : world.getLoadedChunks()) {
                    Collection<Object> tes = chunkUtils.getTileEntities(chunk);
                    for (Object te : tes) {
                        // Same row layout as dumpEntity, with the location taken from the tile
                        // entity.
                        Location loc = tileEntityUtils.getLocation(te);
                        dumpper.print(String.format("%s,%s,%s,%s,%s", te.getClass().getName(), world.getName(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
                        dumpper.newLine();
                    }
                }
            }
        }
    }

    /**
     * Running timer of debugTargetEntity, or null when it is off. A single field serves the whole
     * instance, so any player's call stops a task that another player started.
     */
    private BukkitTask debugTargetEntity;

    @Command(onlyPlayer = true, showArgs = "debugTargetEntity <distance>", des = "开启/关闭获取准星实体的调试功能")
    private void debugTargetEntity(@Sender Player player, float distance) throws Exception {
        // A running task turns this call into a switch-off, and distance is then unused.
        if (debugTargetEntity != null) {
            debugTargetEntity.cancel();
            debugTargetEntity = null;
            player.sendMessage("关闭获取准星实体的调试功能");
            return;
        }
        // Runs on the main thread every 5 ticks after a 1 tick delay, so the entity and world
        // state it reads is not changed under it; each run looks up the target entity and
        // messages the player. It ends itself once that player has left.
        debugTargetEntity = serverUtils.runTaskTimer(() -> {
            if (!player.isOnline()) {
                debugTargetEntity.cancel();
                debugTargetEntity = null;
                return;
            }
            // Looks for the entity the player aims at within distance; String.valueOf prints null
            // when none is found.
            Entity target = entityUtils.getTargetEntity(player, distance);
            player.sendMessage(String.valueOf(target));
        }, 1, 5);
        player.sendMessage("开启获取准星实体的调试功能");
    }

    /**
     * Read by the PlayerInteractEntityEvent handler; one flag serves all operators.
     */
    private boolean debugEntity = false;

    @Command(showArgs = "debugEntity", des = "开启/关闭 实体调试", onlyPlayer = true)
    private void debugEntity(@Sender Player player) throws JsonProcessingException {
        // Flips the flag and reports the new state, so the first call turns debugging on.
        debugEntity = !debugEntity;
        player.sendMessage("实体调试:" + debugEntity);
    }

    /**
     * Read by the PlayerInteractEvent handler and shared like debugEntity.
     */
    private boolean debugBlock = false;

    @Command(showArgs = "debugBlock", des = "开启/关闭 方块调试", onlyPlayer = true)
    private void debugBlock(@Sender Player player) throws JsonProcessingException {
        debugBlock = !debugBlock;
        player.sendMessage("方块调试:" + debugBlock);
    }

    @Command(showArgs = "showPlayerData", des = "查看指定玩家数据(可查看离线玩家的)")
    private void showPlayerData(@Sender CommandSender sender, String target) throws JsonProcessingException {
        // Looks the player up by name, which never gives null: only one online or played before
        // exists. It is turned into a Player so the NBT of offline players can be read too.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(target);
        // A name that is neither online nor seen before is rejected before any NBT is read.
        if (!offlinePlayer.isOnline() && !offlinePlayer.hasPlayedBefore()) {
            sender.sendMessage("该玩家不存在:" + target);
            return;
        }
        Player player = playerUtils.toOnlinePlayer(offlinePlayer);
        Object nbt = entityUtils.toNBTTagCompound(player);
        // Written with JsonUtils rather than the pretty writer, and logged to the console as well
        // as sent, because player data can be large.
        String json = JsonUtils.writeValueAsString(nbt);
        LOGGER.info("玩家的数据:" + target);
        LOGGER.info(json);
        sender.sendMessage(json);
        sender.sendMessage("数据量可能较大,如需拷贝,请前往控制台.");
    }

    @Command(showArgs = "updateInventory [target]", des = "刷新指定玩家/自己背包")
    private void updateInventory(@Sender CommandSender sender, @Optional Player target) throws JsonProcessingException {
        // Same fallback as location: no target means the sender, and a console sender is told it
        // is not a player.
        if (target == null) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("你不是玩家.");
                return;
            }
            target = (Player) sender;
        }
        // Resends the player's inventory contents to their client.
        target.updateInventory();
        sender.sendMessage(String.format("update %s's inventory", target.getName()));
    }

    /**
     * LOWEST runs before other handlers, and ignoreCancelled false means it runs even for clicks
     * already cancelled. Bukkit picks which onEvent overload to call by its event parameter type.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    private void onEvent(PlayerInteractEvent event) throws JsonProcessingException {
        // Does nothing unless block debugging is on and the clicker is an operator.
        if (!debugBlock) {
            return;
        }
        if (!event.getPlayer().isOp()) {
            return;
        }
        Block target = event.getClickedBlock();
        // Clicking air gives Bukkit a null block; blockUtils.isEmpty decides which clicks are
        // skipped.
        if (blockUtils.isEmpty(target)) {
            return;
        }
        // Cancelled so that the click does not also act on the block, and later handlers see the
        // event as cancelled.
        event.setCancelled(true);
        Object nbt = blockUtils.toNBTTagCompound(target);
        String json = objectWriter.writeValueAsString(nbt);
        // A block without a tile entity gives null, which prints as nmsClass:null.
        Object te = worldUtils.getTileEntity(target);
        event.getPlayer().sendMessage(json);
        event.getPlayer().sendMessage("material:" + target.getType().name());
        event.getPlayer().sendMessage("nmsClass:" + (te == null ? null : te.getClass().getName()));
        Bukkit.getConsoleSender().sendMessage(json);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    private void onEvent(PlayerInteractEntityEvent event) throws JsonProcessingException {
        // Same gates as the block handler: the flag must be on and the clicker must be an
        // operator.
        if (!debugEntity) {
            return;
        }
        if (!event.getPlayer().isOp()) {
            return;
        }
        Entity target = event.getRightClicked();
        if (target == null) {
            return;
        }
        // Cancelling stops the normal right-click action on the entity while it is inspected.
        event.setCancelled(true);
        Object nbt = entityUtils.toNBTTagCompound(target);
        String json = objectWriter.writeValueAsString(nbt);
        event.getPlayer().sendMessage(json);
        event.getPlayer().sendMessage("entityType:" + target.getType().name());
        // Server-side class behind the clicked entity.
        event.getPlayer().sendMessage("nmsClass:" + entityUtils.toNMS(target).getClass().getName());
        Bukkit.getConsoleSender().sendMessage(json);
    }

}
