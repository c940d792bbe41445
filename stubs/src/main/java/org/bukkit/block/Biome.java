// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.block;

public enum Biome {
    OCEAN, PLAINS, DESERT, EXTREME_HILLS, FOREST, TAIGA, SWAMPLAND, RIVER, HELL, SKY, FROZEN_OCEAN, JUNGLE, BEACH
}
