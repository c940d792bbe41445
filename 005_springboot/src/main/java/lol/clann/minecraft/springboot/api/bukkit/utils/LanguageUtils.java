/*
 * Maps a translation key to its text.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

public interface LanguageUtils {
    String translateKey(String key);
}
