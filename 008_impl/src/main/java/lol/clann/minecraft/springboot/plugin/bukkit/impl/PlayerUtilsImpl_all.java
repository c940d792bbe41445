/*
 * Gives PlayerUtilsImpl its server-side parts. These unwrap a Bukkit player to the server entity
 * and back, reach its connection, network manager and netty channel, send packets, and build a
 * player object for an offline player. getChannel goes through getNetworkManager, which goes
 * through getPlayerConnection, which goes through toNMS. init must run before getChannel, since it
 * creates the channel field handle after the parent's own setup.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import com.mojang.authlib.GameProfile;
import com.norvanor.utils.java.reflect.ReflectUtils;
import com.norvanor.utils.java.reflect.model.FieldFilter;

import io.netty.channel.Channel;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.PacketUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.server.v1_7_R4.PlayerConnection;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class PlayerUtilsImpl_all extends PlayerUtilsImpl {

    @Autowired
    private PluginUtils pluginUtils;

    @Autowired
    private PacketUtils packetUtils;

    /**
     * The network manager's channel, found by its type.
     */
    private FieldInvoker channel;

    @PostConstruct
    @Override
    protected void init() throws NoSuchFieldException {
        // The parent's setup runs before the channel handle is built.
        super.init();
        // The field is picked by its type, the netty Channel class, and not by its name.
        channel = new FieldInvoker(ReflectUtils.getField(NMSClasses.getNetworkManager(), FieldFilter.create().setType(NMSClasses.getChannel())));
    }

    @Override
    public <T> T toNMS(Player player) {
        // Only CraftPlayer works here; the handle is the live server entity, not a copy.
        return (T) ((CraftPlayer) player).getHandle();
    }

    /**
     * Writes the packet on the player's connection; the packet must be a server Packet or the cast
     * fails.
     */
    @Override
    public <T> void sendPacket(Player player, T packet) {
        ((PlayerConnection) getPlayerConnection(player)).sendPacket((Packet) packet);
    }

    @Override
    public <T> Player toBukkit(T nmsPlayer) {
        // Wraps the server entity through CraftEntity.getEntity for the running server; for an
        // EntityPlayer the result is a Player.
        return (Player) CraftEntity.getEntity((CraftServer) Bukkit.getServer(), (EntityPlayer) nmsPlayer);
    }

    @Override
    public <T> T getNetworkManager(Player player) {
        return (T) ((PlayerConnection) getPlayerConnection(player)).networkManager;
    }

    @Override
    public <T> T getPlayerConnection(Player player) {
        return (T) ((EntityPlayer) toNMS(player)).playerConnection;
    }

    @Override
    public Channel getChannel(Player player) {
        // Reads the channel out of the network manager with the handle from init; before init the
        // handle is null and this throws.
        return (Channel) channel.get(getNetworkManager(player));
    }

    @Override
    public void sendPluginMessage(Player player, String channel, byte[] message) {
        // Sends under the plugin returned by PluginUtils.getSelf.
        sendPluginMessage(player, pluginUtils.getSelf(), channel, message);
    }

    @Override
    public void refreshHotbarIndex(Player player) {
        // Resends the slot the server already holds, so the client's hotbar selection matches it
        // again.
        sendPacket(player, packetUtils.newPacketPlayOutHeldItemSlot(player.getInventory().getHeldItemSlot()));
    }

    /**
     * An offline player becomes a player object that is not in any world, loaded from the server's saved data.
     */
    @Override
    public Player toOnlinePlayer(OfflinePlayer offlinePlayer) {
        // An online player is returned as it is, with nothing loaded.
        if (offlinePlayer instanceof Player) {
            return (Player) offlinePlayer;
        }
        // The first loaded world is used only to construct the entity; the entity is never added
        // to it.
        WorldServer world = ((CraftWorld) Bukkit.getWorlds().get(0)).getHandle();
        // The profile is built from the offline player's id and name.
        EntityPlayer entity = new EntityPlayer(MinecraftServer.getServer(), world,
                new GameProfile(offlinePlayer.getUniqueId(), offlinePlayer.getName()), new PlayerInteractManager(world));
        CraftPlayer player = (CraftPlayer) toBukkit(entity);
        // loadData fills the entity from the player's saved file; nothing is written back here.
        player.loadData();
        return player;
    }
}
