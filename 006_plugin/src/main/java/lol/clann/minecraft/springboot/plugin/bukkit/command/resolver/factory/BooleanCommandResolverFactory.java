/*
 * Supplies the resolver for boolean and Boolean parameters, turning the argument text into a
 * Boolean.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Boolean解析器
 */
@Component
public class BooleanCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return boolean.class == type || Boolean.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Boolean.valueOf is true only for "true" in any case; other text, such as "yes" or "1",
        // gives false instead of an error.
        return (sender, arg, type) -> Boolean.valueOf(arg);
    }
}
