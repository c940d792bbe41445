/*
 * Discovers plugin definitions through ServiceLoader, turns each into a Plugin and keeps two
 * static lookups: plugins by id, and plugins by the fully qualified names of their classes.
 * resolvePlugins must run before the getters, which otherwise return null or an empty view. For
 * each definition it warns about missing Bukkit dependencies, adds the plugin's base packages to
 * StackTraceManager's prefixes and registers each class with RemapContext.
 */
package lol.clann.minecraft.springboot.api.context;

import com.norvanor.utils.java.stack.StackTraceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.spi.plugin.PluginDefine;
import lol.clann.minecraft.springboot.remap.context.RemapContext;

import org.bukkit.Bukkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginContext {

  private static final Logger LOGGER = LoggerFactory.getLogger(PluginContext.class);
  private static final Map<String, Plugin> classPluginMap = new HashMap<>();
  private static final Map<String, Plugin> pluginMap = new HashMap<>();
  /**
   * Set before the loop, so later calls return at once even if the first call threw partway
   * through.
   */
  private static boolean resolved = false;

  public static void resolvePlugins() throws Exception {
    if (resolved) {
      return;
    }
    resolved = true;
    for (PluginDefine pluginDefine : ServiceLoader.load(PluginDefine.class)) {
      Set<String> depends = pluginDefine.getPluginDepends();
      if (depends != null) {
        for (String depend : depends) {
          org.bukkit.plugin.Plugin plugin = Bukkit.getPluginManager().getPlugin(depend);
          // A missing dependency only logs a warning; the plugin is still built and registered.
          if (plugin == null) {
            LOGGER.warn("plugin {} depend on {}. But {} not exist.", pluginDefine.getId(), depend,
                depend);
          }
        }
      }
      // pluginMap is handed to Plugin.from and is the same map that getPlugin and getPlugins read.
      Plugin plugin = Plugin.from(pluginDefine, pluginMap);

      for (String basePackage : plugin.getBasePackages()) {
        StackTraceManager.getInstance().getPackagePrefixs().add(basePackage);
      }

      for (String className : plugin.getClasses()) {
        RemapContext.registerRemapClasses(className);
        // If two plugins list the same class name, the later definition overwrites the earlier
        // entry.
        classPluginMap.put(className, plugin);
      }
      LOGGER.info("detect springboot plugin id={} name={} jarFile={}", plugin.getId(),
          plugin.getDisplayName(), plugin.getFile().toFile().getName());
    }

  }

  public static Plugin getPlugin(String id) {
    return pluginMap.get(id);
  }

  public static Plugin getSBPPlugin() {
    return pluginMap.get("SpringBootPlugin");
  }

  public static Plugin getPluginByClass(Class clazz) {
    return classPluginMap.get(clazz.getName());
  }

  public static Plugin getPluginByClass(String className) {
    return classPluginMap.get(className);
  }

  /**
   * Returns the HashMap's live values view, not a copy.
   */
  public static Collection<Plugin> getPlugins() {
    return pluginMap.values();
  }

}
