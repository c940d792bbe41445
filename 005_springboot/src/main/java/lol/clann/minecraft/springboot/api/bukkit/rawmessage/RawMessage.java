/*
 * Builds a chat message as a list of JSON parts, where each styling call edits the newest part,
 * and delivers it to players as a chat packet and to other senders as plain text. A builder chain
 * such as then("a").color(GREEN).then("b") fills the list in order; toJSON wraps the list under an
 * empty root text. The two static lazy fields look up the packet and player helpers from the
 * Spring context on first use, so building and serialising a message needs no context, but sending
 * to a player does.
 */
package lol.clann.minecraft.springboot.api.bukkit.rawmessage;

import java.util.ArrayList;
import java.util.List;

import lol.clann.minecraft.springboot.api.bukkit.utils.PacketUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PlayerUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.node.JsonNodeFactory;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 富文本消息: a JSON chat message made of parts; color, click and hover calls apply to the last part.
 */
public class RawMessage implements Comparable<RawMessage> {

    /**
     * Resolved on the first send to a player, not at class load, so RawMessage can be built and
     * serialised before or without a Spring context.
     */
    private static final LazyField<PacketUtils> packetUtils = LazyField.of(() -> SpringContext.getBean(PacketUtils.class));
    private static final LazyField<PlayerUtils> playerUtils = LazyField.of(() -> SpringContext.getBean(PlayerUtils.class));

    /**
     * Part order is display order; every styling method writes into the last element only.
     */
    private final List<ObjectNode> parts = new ArrayList<>();

    public static RawMessage createRawMessage() {
        return new RawMessage();
    }

    public static RawMessage createRawMessage(String text) {
        // Equivalent to createRawMessage().then(text), so the first styling call already has a
        // part to modify.
        return new RawMessage().then(text);
    }

    public RawMessage then(String text) {
        ObjectNode part = JsonNodeFactory.instance.objectNode();
        part.put("text", text);
        parts.add(part);
        return this;
    }

    public RawMessage color(ChatColor color) {
        // The enum name is lowercased to match the chat JSON colour key, e.g. ChatColor.GREEN
        // becomes "green"; a second call on the same part replaces the earlier colour.
        current().put("color", color.name().toLowerCase());
        return this;
    }

    public RawMessage runCommand(String command) {
        // A part holds one clickEvent, so a later runCommand or suggestCommand on the same part
        // overwrites this one.
        current().set("clickEvent", ClickEvent.runCommand(command).toJSON());
        return this;
    }

    public RawMessage suggestCommand(String command) {
        current().set("clickEvent", ClickEvent.suggestCommand(command).toJSON());
        return this;
    }

    public RawMessage showItem(ItemStack itemStack) {
        current().set("hoverEvent", HoverEvent.showItemStack(itemStack).toJSON());
        return this;
    }

    /**
     * Calling a styling method before any then() creates an empty-text part, so styling never
     * fails on an empty message.
     */
    private ObjectNode current() {
        if (parts.isEmpty()) {
            then("");
        }
        return parts.get(parts.size() - 1);
    }

    /**
     * {"text":"","extra":[parts]}; "extra" is left out while there are no parts.
     */
    public JsonNode toJSON() {
        ObjectNode root = JsonNodeFactory.instance.objectNode();
        root.put("text", "");
        // An empty message serialises to {"text":""} with no "extra" array.
        if (!parts.isEmpty()) {
            root.putArray("extra").addAll(parts);
        }
        return root;
    }

    /**
     * Concatenates only the "text" fields, dropping colour, click and hover data; a message "a"
     * then "z" yields "az".
     */
    private String toPlainText() {
        StringBuilder sb = new StringBuilder();
        for (ObjectNode part : parts) {
            sb.append(part.get("text").asText());
        }
        return sb.toString();
    }

    /**
     * A player gets the JSON message; any other sender its plain text.
     */
    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            // The JSON string is wrapped in a chat packet and sent directly, so the client renders
            // colours and click or hover actions.
            playerUtils.get().sendPacket((Player) sender, packetUtils.get().newPacketPlayOutChat(toJSON().toString()));
        } else {
            sender.sendMessage(toPlainText());
        }
    }

    /**
     * Sends to each online player and then once to the console, which receives the plain-text
     * form.
     */
    public void broadcast() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            send(player);
        }
        send(Bukkit.getConsoleSender());
    }

    public void clear() {
        parts.clear();
    }

    @Override
    public int compareTo(RawMessage o) {
        // Ordering is by concatenated plain text only, so two messages with equal text but
        // different styling compare as 0.
        return toPlainText().compareTo(o.toPlainText());
    }
}
