/*
 * Sends AbstractLogger output to Bukkit's global java.util.logging logger, translating slf4j
 * levels through a fixed table.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.bukkit.plugin.logger.AbstractLogger;

import org.bukkit.Bukkit;
import org.slf4j.event.Level;

public class BukkitLogger extends AbstractLogger {

    /**
     * Covers all five slf4j levels, so lookups in directLog never miss.
     */
    private final static Map<Level, java.util.logging.Level> mapping = new HashMap<>();

    static {
        mapping.put(Level.TRACE, java.util.logging.Level.FINE);
        mapping.put(Level.DEBUG, java.util.logging.Level.CONFIG);
        mapping.put(Level.INFO, java.util.logging.Level.INFO);
        mapping.put(Level.WARN, java.util.logging.Level.WARNING);
        mapping.put(Level.ERROR, java.util.logging.Level.SEVERE);
    }

    public BukkitLogger(String name, int stackDepth) {
        super(name, stackDepth);
    }

    /**
     * Depth 5 lands on the code that called a logging method: getStackTrace, getPrefix, format,
     * log, the level method, then the caller.
     */
    public BukkitLogger(String name) {
        this(name, 5);
    }

    protected void directLog(Level level, String msg, Throwable e) {
        Bukkit.getLogger().log(mapping.get(level), msg, e);
    }

}
