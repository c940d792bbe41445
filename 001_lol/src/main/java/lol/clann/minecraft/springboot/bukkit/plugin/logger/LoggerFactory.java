/*
 * Hands out one BukkitLogger per name, cached in a map, using a lock and second lookup so
 * concurrent first calls create only one.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.BukkitLogger;

import org.slf4j.Logger;

public class LoggerFactory {

    private final static Map<String, Logger> cache = new ConcurrentHashMap<>();

    public static Logger getLogger(String name) {
        Logger logger = cache.get(name);
        if (logger == null) {
            synchronized (cache) {
                logger = cache.get(name);
                if (logger == null) {
                    try {
                        logger = new BukkitLogger(name);
                        // Nothing is cached if construction throws, so a later call tries again.
                        cache.put(name, logger);
                    } catch (Throwable e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return logger;
    }

    public static Logger getLogger(Class<?> clazz) {
        // Keys by simple name, so same-named classes in different packages share one logger and
        // one level property.
        return getLogger(clazz.getSimpleName());
    }
}
