/*
 * Supplies the resolver for long and Long parameters, parsing the argument as a decimal long.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Long解析器
 */
@Component
public class LongCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return long.class == type || Long.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Long.valueOf rejects a suffix such as "5L" and anything outside the long range by
        // throwing NumberFormatException, which is not caught here.
        return (sender, arg, type) -> Long.valueOf(arg);
    }
}
