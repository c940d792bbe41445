package lol.clann.minecraft.springboot.bukkit.plugin;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class AdapterContext {

    public static final Map<String, String> platformInfo = new LinkedHashMap<>();
    private static String packageVersion;
    private static URL remappingResource;
    private static boolean bukkit;
    private static boolean spigot;
    private static boolean forge;

    public static void init() {
        String server = Bukkit.getServer().getClass().getName();
        String pkg = server.substring(0, server.lastIndexOf('.'));
        packageVersion = pkg.substring(pkg.lastIndexOf('.') + 1);
        ClassLoader loader = Bukkit.getServer().getClass().getClassLoader();
        bukkit = present("org.bukkit.Bukkit", loader);
        spigot = present("org.spigotmc.SpigotConfig", loader);
        forge = present("net.minecraftforge.common.MinecraftForge", loader);
        // A Forge hybrid server carries the Bukkit-to-runtime name mapping (CL:/FD:/MD: lines) in its jar.
        remappingResource = forge ? loader.getResource("mappings/" + packageVersion + "/cb2numpkg.srg") : null;
        platformInfo.put("server", server);
        platformInfo.put("packageVersion", packageVersion);
        platformInfo.put("bukkit", String.valueOf(bukkit));
        platformInfo.put("spigot", String.valueOf(spigot));
        platformInfo.put("forge", String.valueOf(forge));
        platformInfo.put("remappingResource", String.valueOf(remappingResource));
    }

    private static boolean present(String className, ClassLoader loader) {
        try {
            Class.forName(className, false, loader);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static String getPackageVersion() {
        return packageVersion;
    }

    public static URL getRemappingResource() {
        return remappingResource;
    }

    public static boolean isRemapping() {
        return remappingResource != null;
    }

    public static boolean isBukkit() {
        return bukkit;
    }

    public static boolean isSpigot() {
        return spigot;
    }

    public static boolean isForge() {
        return forge;
    }

    public static void printServerContext() {
        for (Map.Entry<String, String> entry : platformInfo.entrySet()) {
            Adapter.getLogger().error(entry.getKey() + ":" + entry.getValue());
        }
    }
}
