// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
