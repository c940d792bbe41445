// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
