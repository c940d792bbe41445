/*
 * Supplies the resolver for double and Double parameters, parsing the argument with
 * Double.valueOf.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Double解析器
 */
@Component
public class DoubleCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return double.class == type || Double.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" or "NaN";
        // other text throws NumberFormatException, which is not caught here.
        return (sender, arg, type) -> Double.valueOf(arg);
    }
}
