// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

public enum Particle {
    EXPLOSION_NORMAL, EXPLOSION_LARGE, FIREWORKS_SPARK, WATER_BUBBLE, CRIT, SMOKE_NORMAL, SPELL, HEART, FLAME, PORTAL, REDSTONE
}
