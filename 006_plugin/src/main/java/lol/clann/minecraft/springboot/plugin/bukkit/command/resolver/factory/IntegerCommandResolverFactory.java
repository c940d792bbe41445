/*
 * Supplies the resolver for int and Integer parameters, parsing the argument as a decimal integer.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Integer解析器
 */
@Component
public class IntegerCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return int.class == type || Integer.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Accepts only an optional sign followed by digits, so "1.5" or "2147483648" throws
        // NumberFormatException, which is not caught here.
        return (sender, arg, type) -> Integer.valueOf(arg);
    }
}
