// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

/** The server under the Bukkit one: its worlds and the players' saved data (in memory, by UUID). */
public class MinecraftServer {
    private static MinecraftServer instance;
    public final CraftServer server;
    public final List<WorldServer> worlds = new ArrayList<>();
    private final Map<UUID, NBTTagCompound> playerData = new HashMap<>();

    public MinecraftServer(CraftServer server) {
        this.server = server;
        instance = this;
    }

    public static MinecraftServer getServer() {
        return instance;
    }

    public boolean isRunning() {
        return server.isRunning();
    }

    /** Keeps the player's data, e.g. when the player quits. */
    public synchronized void savePlayerData(EntityPlayer player) {
        NBTTagCompound tag = new NBTTagCompound();
        player.e(tag);
        playerData.put(player.getUniqueID(), tag);
    }

    public synchronized boolean hasPlayerData(UUID id) {
        return playerData.containsKey(id);
    }

    /** Loads the player's kept data into it; false when there is none. */
    public synchronized boolean loadPlayerData(EntityPlayer player) {
        NBTTagCompound tag = playerData.get(player.getUniqueID());
        if (tag != null) {
            player.f((NBTTagCompound) tag.clone());
        }
        return tag != null;
    }
}
