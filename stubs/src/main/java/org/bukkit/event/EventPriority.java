// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
