// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    boolean isOp();

    void setOp(boolean value);
}
