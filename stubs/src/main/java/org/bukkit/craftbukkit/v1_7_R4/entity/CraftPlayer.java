// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.minecraft.server.v1_7_R4.ChatComponentText;
import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Over an EntityPlayer; what is sent to the player goes as packets to its connection, which the host prints as "[name] text". */
public class CraftPlayer extends CraftHumanEntity implements Player {
    private boolean allowFlight;
    private boolean flying;

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        super(server, entity);
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    /** Loads the player's saved data into it, also for a player who is offline. */
    public void loadData() {
        server.getServer().loadPlayerData(getHandle());
    }

    public void saveData() {
        server.getServer().savePlayerData(getHandle());
    }

    /** Whether a player of this name is online, as in 1.7.10. */
    public boolean isOnline() {
        return server.getPlayerExact(getName()) != null;
    }

    public void sendMessage(String message) {
        if (getHandle().playerConnection != null) {
            getHandle().playerConnection.sendPacket(new PacketPlayOutChat(new ChatComponentText(message)));
        }
    }

    public void sendMessage(String[] messages) {
        for (String m : messages) {
            sendMessage(m);
        }
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + (subtitle == null ? "" : " / " + subtitle));
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        sendMessage("plugin message from " + source.getName() + " on " + channel + ": " + message.length + " bytes");
    }

    public Server getServer() {
        return server;
    }

    public InetSocketAddress getAddress() {
        // A fixed loopback address here; CraftBukkit gives the address of the player's connection.
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    public boolean isOp() {
        return server.isOp(getName());
    }

    public void setOp(boolean value) {
        server.setOp(getName(), value);
    }

    public boolean hasPlayedBefore() {
        return server.getServer().hasPlayerData(getUniqueId());
    }

    /** No permission is granted by itself: an operator has them all, others none. */
    public boolean hasPermission(String name) {
        // isOp for every name here; CraftBukkit also applies each permission's default and
        // attachments.
        return isOp();
    }

    public void setAllowFlight(boolean flight) {
        if (!flight) {
            flying = false;
        }
        this.allowFlight = flight;
    }

    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this.flying = value;
    }

    public void updateInventory() {
    }
}
