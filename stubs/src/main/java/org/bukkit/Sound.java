// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

public enum Sound {
    AMBIENCE_CAVE, ANVIL_USE, CHEST_OPEN, CLICK, EXPLODE, LEVEL_UP, NOTE_PLING, ORB_PICKUP, VILLAGER_NO, VILLAGER_YES
}
