/*
 * Watches ProtocolLib play packets on demand. init reads every static final PacketType constant of
 * PacketType.Play.Client and PacketType.Play.Server. It records each in a client or server
 * PacketContext, together with its packet class's non-static, non-final fields made accessible.
 * The devtools packet command turns one or all types of a side on or off, adding or removing a
 * PacketAdapter kept in that context's listenerMap. Each adapter hands packets to print, which
 * sends the recorded field values plus sender, action, class and name as pretty JSON to the player
 * and the console.
 */
package lol.clann.minecraft.springboot.plugin.module.devtools.commands;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.norvanor.utils.java.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.command.tabcomplete.AbstractListTabComplete;
import lol.clann.minecraft.springboot.api.bukkit.command.tabcomplete.BooleanTabComplete;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.model.core.SBPConfig;

import lombok.Getter;
import lombok.SneakyThrows;
import lombok.ToString;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.ObjectWriter;

/**
 * 数据包监听调试,依赖ProtocolLib
 */
@ConditionalOnClass(name = "com.comphenix.protocol.ProtocolLibrary")
@CommandDefine(name = "devtools", order = 0)
public class PacketDebugger {

    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDebugger.class);
    /**
     * One context per direction; registerLisetner and print choose between them with
     * PacketType.isClient().
     */
    private PacketContext clientContext = new PacketContext();
    private PacketContext serverContext = new PacketContext();

    private ProtocolManager protocolManager;

    @Autowired
    private PluginUtils pluginUtils;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private SBPConfig config;
    private ObjectWriter objectWriter;

    @PostConstruct
    private void init() throws IllegalAccessException {
        //初始化客户端数据包
        List<Field> clientPackets = ReflectUtils.getAllFields(PacketType.Play.Client.class, field -> field.getType() == PacketType.class && Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()));
        // The filter keeps only fields whose declared type is exactly PacketType and that are
        // static and final, so get(null) reads the constant without an instance.
        for (Field packet : clientPackets) {
            PacketType pt = (PacketType) packet.get(null);
            register(clientContext, pt);
        }
        //初始化服务器数据包
        List<Field> serverPackets = ReflectUtils.getAllFields(PacketType.Play.Server.class, field -> field.getType() == PacketType.class && Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()));
        for (Field packet : serverPackets) {
            PacketType pt = (PacketType) packet.get(null);
            register(serverContext, pt);
        }
        protocolManager = ProtocolLibrary.getProtocolManager();
        objectWriter = objectMapper.writerWithDefaultPrettyPrinter();
    }

    /**
     * 获取数据包类中所有的fields(排除static,final)
     * 开启调试时控制台打印field的个数，位于INFO
     *
     * @param pt PacketType
     */
    private void register(PacketContext context, PacketType pt) {
        // Every map is keyed by pt.name(); a repeated name within one side overwrites the earlier
        // map entries but appears twice in both lists.
        context.packetTypes.add(pt);
        context.tabCompleteCandidates.add(pt.name());
        context.nameToStatusMap.put(pt.name(), false);
        context.nameToPacketTypeMap.put(pt.name(), pt);
        List<Field> fields = ReflectUtils.getAllFields(pt.getPacketClass(), f -> !Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()));
        // setAccessible lets print read private fields through field.get; it is done once here
        // rather than for every packet.
        for (Field field : fields) {
            field.setAccessible(true);
        }
        context.nameToFieldsMap.put(pt.name(), fields);
        if (config.isDebugEventDetect()) {
            LOGGER.info("detect {} fields in {} packet:{}", fields.size(), pt.isClient() ? "client" : "server", pt.name());
        }
    }

    @Component
    @ConditionalOnClass(name = "com.comphenix.protocol.ProtocolLibrary")
    public static class PacketTabComplete extends AbstractListTabComplete {

        private List<String> senderCandidates;
        @Autowired
        private PacketDebugger packetDebugger;

        public PacketTabComplete() {
            senderCandidates = new ArrayList<>();
            senderCandidates.add("server");
            senderCandidates.add("client");
        }

        @Override
        protected List<String> getCandidates(CommandSender sender, String alias, String[] args) {
            // args[0] is the subcommand; two args means the side is being typed and three the
            // packet name. Any side other than server, in any case, offers the client names.
            // Lengths one and four get the boolean list.
            if (args.length > 4) {
                return new ArrayList<>();
            }
            if (args.length == 2) {
                return senderCandidates;
            }
            if (args.length == 3) {
                if (args[1].equalsIgnoreCase("server")) {
                    return packetDebugger.serverContext.tabCompleteCandidates;
                }
                return packetDebugger.clientContext.tabCompleteCandidates;
            }
            return BooleanTabComplete.booleanCandidates;
        }
    }

    @Command(showArgs = "packet <server|client> <packetName|all> <true/false>", des = "开启/关闭指定数据包的调试信息", tabComplete = PacketTabComplete.class)
    private boolean packet(@Sender CommandSender sender, String type, String packetName, boolean status) {
        PacketContext context;
        // The side is matched ignoring case, and so is the word all, but a packet name must equal
        // pt.name() exactly, case included.
        if (type.equalsIgnoreCase("client")) {
            context = clientContext;
        } else if (type.equalsIgnoreCase("server")) {
            context = serverContext;
        } else {
            sender.sendMessage("未知数据包类型,可选值:server|client");
            return false;
        }
        //单个数据包
        if (!packetName.equalsIgnoreCase("all")) {
            PacketType packetType = context.nameToPacketTypeMap.get(packetName);
            if (packetType == null) {
                sender.sendMessage("未知数据包:" + type + "-" + packetName);
                return false;
            }
            changeStatus(sender, type, context, packetType, status);
        } else {
            //全部
            for (PacketType packetType : context.nameToPacketTypeMap.values()) {
                changeStatus(sender, type, context, packetType, status);
            }
        }
        return true;
    }

    private void changeStatus(CommandSender sender, String type, PacketContext context, PacketType packetType, boolean status) {
        String packetName = packetType.name();
        // Types never registered count as off.
        boolean currentStatus = context.nameToStatusMap.getOrDefault(packetName, false);
        if (status) {
            // Turning on needs both the status off and no stored listener; otherwise only the
            // repeat warning is sent and nothing changes.
            if (!currentStatus && !context.listenerMap.containsKey(packetName)) {
                context.nameToStatusMap.put(packetName, true);
                registerLisetner(packetType);
                sender.sendMessage("开始监听:" + type + "-" + packetName);
                return;
            } else {
                sender.sendMessage("该数据包已监听,请勿重复操作");
                return;
            }
        } else {
            //关闭
            context.nameToStatusMap.put(packetName, false);
            // Turning off always marks the type off and sends the message, but removes a
            // ProtocolLib listener only if one was stored.
            PacketListener listener = context.listenerMap.remove(packetName);
            if (listener != null) {
                protocolManager.removePacketListener(listener);
            }
            sender.sendMessage("取消监听:" + type + "-" + packetName);
        }

    }

    private void registerLisetner(PacketType packetType) {
        PacketContext context = packetType.isClient() ? clientContext : serverContext;
        // Guards against a second adapter for the same type; the context here comes from the
        // packet type itself, not from the caller.
        if (context.listenerMap.containsKey(packetType.name())) {
            return;
        }
        // LOWEST priority makes ProtocolLib call this adapter before higher ones, so the printed
        // values come before those listeners change the packet.
        PacketAdapter listener =
                new PacketAdapter(
                        PacketAdapter.params(pluginUtils.getSelf(), packetType).listenerPriority(ListenerPriority.LOWEST)) {
                    @Override
                    public void onPacketReceiving(PacketEvent event) {
                        // Both callbacks label the packet by its own side, server or client, and
                        // by direction, receive or send.
                        print("receive", event.getPacketType().isServer() ? "server" : "client", event);
                    }

                    @Override
                    public void onPacketSending(PacketEvent event) {
                        print("send", event.getPacketType().isServer() ? "server" : "client", event);
                    }
                };
        protocolManager.addPacketListener(listener);
        // Stored after adding, so changeStatus can later find and remove this exact adapter.
        context.listenerMap.put(packetType.name(), listener);
    }

    @SneakyThrows
    private void print(String action, String sender, PacketEvent event) {
        PacketContext context = event.getPacketType().isClient() ? clientContext : serverContext;
        Player player = event.getPlayer();
        Object packet = event.getPacket().getHandle();
        Map<String, String> info = new LinkedHashMap<>();
        List<Field> fields = context.nameToFieldsMap.get(event.getPacketType().name());
        // A type with no recorded fields gives null here, and the JSON then holds only the four
        // fixed keys.
        if (fields != null) {
            for (Field field : fields) {
                // Values are stored as String.valueOf text, null becoming "null". The
                // LinkedHashMap keeps field order, and a fixed key below that matches a field name
                // replaces its value but keeps its earlier position.
                info.put(field.getName(), String.valueOf(field.get(packet)));
            }
        }
        info.put("sender", sender);
        info.put("action", action);
        info.put("packetClass", packet.getClass().getName());
        info.put("packetName", event.getPacketType().name());
        // Both the player and the console receive the same JSON and a millisecond timestamp; for
        // a chat packet only the console does, since the messages to the player are chat packets
        // themselves and would each be logged again, without end.
        String json = objectWriter.writeValueAsString(info);
        if (event.getPacketType() != PacketType.Play.Server.CHAT) {
            player.sendMessage(json);
            player.sendMessage(String.valueOf(System.currentTimeMillis()));
        }
        Bukkit.getConsoleSender().sendMessage(json);
        Bukkit.getConsoleSender().sendMessage(String.valueOf(System.currentTimeMillis()));

    }

    /**
     * Per-direction state, each map keyed by PacketType.name(). tabCompleteCandidates is returned
     * as-is to PacketTabComplete. nameToStatusMap and listenerMap together decide whether a type
     * is being watched.
     */
    @Getter
    @ToString
    private static class PacketContext {
        //数据包类型
        private List<PacketType> packetTypes = new ArrayList<>();
        //数据包名字tab自动补全
        private List<String> tabCompleteCandidates = new ArrayList<>();
        //名字->开关映射
        private Map<String, Boolean> nameToStatusMap = new HashMap<>();
        //名字->数据包映射
        private Map<String, PacketType> nameToPacketTypeMap = new HashMap<>();
        //数据包名字->数据包中的字段
        private Map<String, List<Field>> nameToFieldsMap = new HashMap<>();
        //名字->注册的数据包监听器
        private Map<String, PacketListener> listenerMap = new HashMap<>();
    }

}
