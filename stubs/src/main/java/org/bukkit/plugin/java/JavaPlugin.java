// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private String version;
    private File file;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Called by the host's loader right after construction. */
    public final void init(String name, String version, File file, File dataFolder) {
        this.name = name;
        this.version = version;
        this.file = file;
        this.dataFolder = dataFolder;
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage("[" + name + "] " + record.getMessage());
                super.log(record);
            }
        };
        this.logger.setParent(Bukkit.getLogger());
    }

    public final String getName() {
        return name;
    }

    protected final File getFile() {
        return file;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Server getServer() {
        return Bukkit.getServer();
    }

    public final Logger getLogger() {
        return logger;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Public here so the manager can call it, while in Bukkit it is protected and the plugin
     * loader does the toggling.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String toString() {
        return name + " v" + version;
    }
}
