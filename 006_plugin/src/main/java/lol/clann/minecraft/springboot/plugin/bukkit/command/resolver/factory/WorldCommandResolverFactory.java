/*
 * Resolves a command argument that names a world into the loaded Bukkit World of that name, or
 * fails with a CommandException.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandException;
import org.springframework.stereotype.Component;

@Component
public class WorldCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return World.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        return (sender, arg, type) -> {
            // Bukkit.getWorld returns null for an unknown name. The CommandException carries the
            // name that was given instead of handing null to the command method.
            World w = Bukkit.getWorld(arg);
            if (w == null) {
                throw new CommandException("世界不存在:" + arg);
            }
            return w;
        };
    }
}
