/*
 * Supplies the resolver for char and Character parameters from the argument's first character.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Character解析器
 */
@Component
public class CharacterCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return char.class == type || Character.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Only the first character is kept, so "abc" gives 'a'; for an empty argument, charAt(0)
        // throws StringIndexOutOfBoundsException.
        return (sender, arg, type) -> arg.charAt(0);
    }
}
