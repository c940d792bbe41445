/*
 * Supplies the resolver for short and Short parameters, parsing the argument as a decimal short.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Short解析器
 */
@Component
public class ShortCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return short.class == type || Short.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Short.valueOf throws NumberFormatException for non-numeric text or for values outside
        // -32768 to 32767, such as "40000"; nothing here catches it.
        return (sender, arg, type) -> Short.valueOf(arg);
    }
}
