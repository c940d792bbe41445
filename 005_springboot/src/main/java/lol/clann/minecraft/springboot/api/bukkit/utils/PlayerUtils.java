/*
 * Player helpers. Some methods are left to implementations, such as conversion to and from
 * server-internal players, packet sending, network channel access and titles. Others are defaults
 * built on the Bukkit API and on getChannel: error reporting in chat, offline UUIDs, address
 * lookup, exact-name player lookup and toggling flight. getServerIp only works once getChannel
 * returns the player's live channel.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import com.norvanor.utils.java.exception.ExceptionUtils;

import io.netty.channel.Channel;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface PlayerUtils {

    <T> T toNMS(Player player);

    <T> void sendPacket(Player player, T packet);

    default boolean isPlayer(Entity entity) {
        return entity instanceof Player;
    }

    /**
     * A null throwable sends nothing.
     */
    default void printException(Player player, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // The throwable is unwrapped before printing, so the player sees the unwrapped exception's
        // message and frames.
        throwable = ExceptionUtils.unwrap(throwable);
        // A throwable without a message prints the text null after the red color code.
        player.sendMessage(ChatColor.RED + throwable.getMessage());
        // Sends one red chat line per stack frame: class name, method name, a colon and the line
        // number.
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            player.sendMessage(ChatColor.RED + stackTraceElement.getClassName() + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber());
        }
    }

    <T> Player toBukkit(T nmsPlayer);

    <T> T getNetworkManager(Player player);

    <T> T getPlayerConnection(Player player);

    Channel getChannel(Player player);

    /**
     * 发送自定义payloads到client
     *
     * @param player  the player
     * @param channel the channel
     * @param message 内容
     */
    void sendPluginMessage(Player player, String channel, byte[] message);

    default void sendPluginMessage(Player player, Plugin plugin, String channel, byte[] message) {
        player.sendPluginMessage(plugin, channel, message);
    }

    /**
     * Builds a name-based UUID, type 3 using MD5, from the UTF-8 bytes of the prefixed name. The
     * same username always gives the same id, and case matters, so Steve and steve give different
     * ids.
     */
    default UUID getOfflineUUID(String username) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }

    default void updateHeldItemSlot(Player player) {
        player.getInventory().setHeldItemSlot(player.getInventory().getHeldItemSlot());
    }

    void refreshHotbarIndex(Player player);

    default String getPlayerIp(Player player) {
        return player.getAddress().getHostString().replaceFirst("/", "");
    }

    default String getServerIp(Player player) {
        Channel channel = getChannel(player);
        return channel.localAddress().toString().replaceFirst("/", "").split(":", 2)[0];
    }

    Player toOnlinePlayer(OfflinePlayer offlinePlayer);

    default Player getOnlinePlayer(String playerName) {
        // Bukkit's getPlayer can match a name by prefix, so the exact, case-sensitive comparison
        // below rejects those matches; Ste returns null even when Steve is online.
        Player p = Bukkit.getServer().getPlayer(playerName);
        if (p != null && p.getName().equals(playerName)) {
            return p;
        }
        return null;
    }


    default OfflinePlayer getOfflinePlayer(String playerName) {
        OfflinePlayer p = Bukkit.getServer().getOfflinePlayer(playerName);
        // Needs an exact, case-sensitive name match, like getOnlinePlayer.
        if (p != null && p.getName().equals(playerName)) {
            return p;
        }
        return null;
    }

    /**
     * 切换飞行状态
     * {@link Player#setAllowFlight},{@link Player#setFlying},{@link Player#setFallDistance}
     */
    default void toggleFly(Player player, boolean fly) {
        // Fall distance is cleared in both branches, so any distance built up so far is dropped
        // whichever way flight is toggled.
        player.setFallDistance(0);
        if (fly) {
            // Enabling only allows flight; the player is not put into flight.
            player.setAllowFlight(true);
        } else {
            player.setAllowFlight(false);
            // Here fly is always false, so disabling also stops any flight in progress.
            player.setFlying(fly);
        }
    }


    default void closeScreen(Player player) {
        player.closeInventory();
    }


    void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
