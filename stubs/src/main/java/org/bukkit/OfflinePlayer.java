// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean isOp();

    void setOp(boolean value);
}
