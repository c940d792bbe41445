package lol.clann.minecraft.springboot.api.bukkit.constant;

/**
 * HideFlags bits: the ordinal is the bit index.
 */
public enum ItemFlag {
    /**
     * Keep this order: HIDE_ENCHANTS is bit 0 (value 1) and HIDE_DYE is bit 6 (value 64).
     */
    HIDE_ENCHANTS,
    HIDE_ATTRIBUTES,
    HIDE_UNBREAKABLE,
    HIDE_DESTROYS,
    HIDE_PLACED_ON,
    HIDE_POTION_EFFECTS,
    HIDE_DYE
}
