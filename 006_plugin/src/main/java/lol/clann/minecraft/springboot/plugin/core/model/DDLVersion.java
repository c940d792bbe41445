/*
 * Mutable record of one plugin's applied DDL version. Its setters return this, so calls can be
 * chained.
 */
package lol.clann.minecraft.springboot.plugin.core.model;

public class DDLVersion {
    /**
     * Stays 0 until a row is loaded or stored. The DDL executor reads 0 as "not yet inserted" and
     * chooses insert over update.
     */
    private long id;
    private String plugin;
    private int version;

    public long getId() {
        return id;
    }

    public String getPlugin() {
        return plugin;
    }

    public int getVersion() {
        return version;
    }

    public DDLVersion setId(final long id) {
        this.id = id;
        return this;
    }

    public DDLVersion setPlugin(final String plugin) {
        this.plugin = plugin;
        return this;
    }

    public DDLVersion setVersion(final int version) {
        this.version = version;
        return this;
    }

    @Override
    public String toString() {
        return "DDLVersion(id=" + this.getId() + ", plugin=" + this.getPlugin() + ", version=" + this.getVersion() + ")";
    }
}
