/*
 * Reads the server's Bukkit version once, when the class is first initialized, and turns it into
 * one integer for version checks elsewhere. The raw string and the number are stored as system
 * properties and in AdapterContext.platformInfo, and are logged at info level. The getters return
 * these cached values. printBukkitVersions writes the same details again at error level.
 */
package lol.clann.minecraft.springboot.bukkit.utils;

import java.util.Arrays;

import lol.clann.minecraft.springboot.bukkit.plugin.Adapter;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;

import org.bukkit.Bukkit;

public class BukkitUtils {
    private static final String bukkitVersion = Bukkit.getBukkitVersion();
    private static final String packageVersion = AdapterContext.getPackageVersion();
    private static final int bukkitVersionNumber;

    static {
        String version = bukkitVersion;
        System.setProperty("bukkit.version", Bukkit.getBukkitVersion());
        AdapterContext.platformInfo.put("bukkitVersion", Bukkit.getBukkitVersion());
        Adapter.getLogger().info("bukkit verion:" + Bukkit.getBukkitVersion());
        // Cuts everything from the first '-' so that only the dotted numbers are split, e.g.
        // "1.12.2-R0.1-SNAPSHOT" becomes "1.12.2".
        int sep = version.indexOf('-');
        if (sep >= 0) {
            version = version.substring(0, sep);
        }
        String[] parts = version.split("\\.");
        Adapter.getLogger().info("bukkit verion parts:" + Arrays.toString(parts));
        // 拆分三部分 然后加权后相加就是版本号
        int number = 0;
        // Weights are major*10000 + minor*100 + patch, e.g. 1.12.2 gives 10000 + 1200 + 2 = 11202,
        // and a two-part 1.8 gives 10800. A part that is not a number, or a string with no dot,
        // throws here and the class fails to initialize.
        number += parts.length > 2 ? Integer.valueOf(parts[2]) : 0;
        number += Integer.valueOf(parts[1]) * 100;
        number += Integer.valueOf(parts[0]) * 10000;
        bukkitVersionNumber = number;
        System.setProperty("bukkit.version.number", String.valueOf(number));
        AdapterContext.platformInfo.put("bukkitVersionNumber", String.valueOf(number));
        Adapter.getLogger().info("bukkit verion number:" + number);
        Adapter.getLogger().info("packet verion:" + packageVersion);
        Adapter.getLogger().info("remapping resource:" + AdapterContext.getRemappingResource());
    }

    public static String getBukkitVersion() {
        return bukkitVersion;
    }


    public static String getPackageVersion() {
        return packageVersion;
    }

    /**
     * 获取游戏版本号
     *
     * @return 游戏版本号
     */
    public static int getBukkitVersionNumber() {
        return bukkitVersionNumber;
    }

    /**
     * Reads the string from Bukkit again rather than the cached field, and logs at error level so
     * it shows next to failure messages.
     */
    public static void printBukkitVersions() {
        Adapter.getLogger().error("bukkit verion:" + Bukkit.getBukkitVersion());
        Adapter.getLogger().error("bukkit verion number:" + bukkitVersionNumber);
        Adapter.getLogger().error("packet verion:" + packageVersion);
        Adapter.getLogger().error("remapping resource:" + AdapterContext.getRemappingResource());
    }
}
