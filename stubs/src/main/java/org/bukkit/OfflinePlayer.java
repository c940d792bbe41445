// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    boolean isOp();

    void setOp(boolean value);

    /** True once the server keeps data of this player, i.e. after the player quit once. */
    boolean hasPlayedBefore();
}
