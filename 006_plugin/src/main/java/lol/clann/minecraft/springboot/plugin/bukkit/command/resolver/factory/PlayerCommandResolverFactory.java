/*
 * Supplies the resolver for Player parameters, returning the online player whose name equals the
 * argument.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandException;
import org.bukkit.entity.Player;
import org.springframework.stereotype.Component;

/**
 * Player解析器
 */
@Component
public class PlayerCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return Player.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        return (sender, arg, type) -> {
            Player player = Bukkit.getServer().getPlayer(arg);
            // getPlayer can match a name prefix in any case, so the exact comparison rejects
            // "steve" when the online player is "Steve".
            if (player != null && player.getName().equals(arg)) {
                return player;
            } else {
                throw new CommandException("玩家不存在或者不在线:" + arg);
            }
        };
    }
}
