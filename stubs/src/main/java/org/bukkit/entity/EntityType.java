// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ARROW, SNOWBALL, ITEM_FRAME, ARMOR_STAND, CREEPER, SKELETON, ZOMBIE, PIG, SHEEP, COW, VILLAGER, PLAYER, UNKNOWN
}
