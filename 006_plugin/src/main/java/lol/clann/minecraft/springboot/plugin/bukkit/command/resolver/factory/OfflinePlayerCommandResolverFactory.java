package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandException;
import org.springframework.stereotype.Component;

/**
 * OfflinePlayer解析器
 */
@Component
public class OfflinePlayerCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return OfflinePlayer.class == type;
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        return (sender, arg, type) -> {
            // This lookup returns an object even for unknown names, so only a player who is online
            // or has played before exists.
            OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(arg);
            // The comparison is case-sensitive, so a case mismatch is rejected; a null name here
            // throws NullPointerException.
            if ((player.isOnline() || player.hasPlayedBefore()) && player.getName().equals(arg)) {
                return player;
            } else {
                throw new CommandException("玩家不存:" + arg);
            }
        };
    }
}
