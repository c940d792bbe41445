// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/**
 * There is no equals or hashCode here, so two objects for one name differ. The real class compares
 * offline players by unique id.
 */
public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final String name;

    public CraftOfflinePlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return server.getPlayerExact(name) != null;
    }

    public boolean isOp() {
        return server.isOp(name);
    }

    public void setOp(boolean value) {
        server.setOp(name, value);
    }

    public boolean hasPlayedBefore() {
        return server.getServer().hasPlayerData(getUniqueId());
    }

    @Override
    public String toString() {
        return "CraftOfflinePlayer[name=" + name + "]";
    }
}
