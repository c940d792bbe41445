/*
 * Exposes a plugin's configuration tree to Spring as a property source named after the plugin id.
 */
package lol.clann.minecraft.springboot.plugin.core.model;

import lol.clann.minecraft.springboot.api.model.core.Plugin;

import org.springframework.core.env.PropertySource;

import relocate.ninja.leaping.configurate.commented.CommentedConfigurationNode;

public class PluginConfigPropertySouce extends PropertySource<Plugin> {

    public PluginConfigPropertySouce(Plugin plugin) {
        super(plugin.getId(), plugin);
    }

    @Override
    public Object getProperty(String name) {
        // A dotted name is split into a node path, so "db.pool.size" reads node db, then pool,
        // then size. An absent node gives null, which lets Spring try its other sources.
        CommentedConfigurationNode node = this.getSource().getConfigurationNode().getNode(name.split("\\."));
        if (node.isVirtual()) {
            return null;
        }
        return node.getString();
    }

}
