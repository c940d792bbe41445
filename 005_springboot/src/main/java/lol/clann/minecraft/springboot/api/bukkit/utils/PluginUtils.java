package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.plugin.java.JavaPlugin;

public interface PluginUtils {

    /**
     * Returns the plugin to pass wherever Bukkit needs a Plugin owner.
     */
    JavaPlugin getSelf();
}
