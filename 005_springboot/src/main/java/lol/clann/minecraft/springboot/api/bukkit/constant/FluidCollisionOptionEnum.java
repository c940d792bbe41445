/*
 * Three fluid-collision choices, ranging from never, through source blocks only, to always.
 */
package lol.clann.minecraft.springboot.api.bukkit.constant;

public enum FluidCollisionOptionEnum {
    NEVER, SOURCE_ONLY, ALWAYS
}
