/*
 * Holds process-wide remap switches and the set of class names chosen for remapping. shouldRemap
 * accepts any name under the lol.clann.minecraft.springboot prefix and otherwise only names added
 * through registerRemapClasses.
 */
package lol.clann.minecraft.springboot.remap.context;

import java.util.HashSet;
import java.util.Set;

import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;

public class RemapContext {
    /**
     * Fixed once, at class initialization, by whether a remapping resource exists.
     */
    public static boolean enableNMSRemap = AdapterContext.getRemappingResource() != null;
    private final static Set<String> remapClasses = new HashSet<>();
    public static boolean printRemapPluginClass = false;
    public static boolean dumpRemapPluginClass = false;

    public static void registerRemapClasses(String className) {
        remapClasses.add(className);
    }

    public static boolean shouldRemap(String className) {
        if (className.startsWith("lol.clann.minecraft.springboot")) {
            return true;
        }
        return remapClasses.contains(className);
    }


}
