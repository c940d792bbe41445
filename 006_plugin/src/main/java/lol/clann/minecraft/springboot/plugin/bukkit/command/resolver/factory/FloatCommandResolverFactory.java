/*
 * Supplies the resolver for float and Float parameters, parsing the argument with Float.valueOf.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Float解析器
 */
@Component
public class FloatCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return float.class == type || Float.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Parses like Double.valueOf but rounds to float precision, so "0.1" gives the nearest
        // float; bad text throws NumberFormatException.
        return (sender, arg, type) -> Float.valueOf(arg);
    }
}
