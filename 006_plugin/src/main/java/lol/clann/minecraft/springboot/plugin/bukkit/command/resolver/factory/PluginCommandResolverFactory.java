/*
 * Supplies the resolver for Plugin parameters, looking up the argument with
 * PluginContext.getPlugin.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;

import org.bukkit.command.CommandException;
import org.springframework.stereotype.Component;

/**
 * 插件实例解析器
 */
@Component
public class PluginCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        // Plugin itself or any subtype matches, but the resolver returns whatever
        // PluginContext.getPlugin gives for the argument.
        return Plugin.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        return (sender, arg, type) -> {
            Plugin plugin = PluginContext.getPlugin(arg);
            // A null lookup result is reported to the sender as a CommandException, so the command
            // method is never handed a null plugin.
            if (plugin == null) {
                throw new CommandException("插件不存在:" + arg);
            } else {
                return plugin;
            }
        };
    }
}
