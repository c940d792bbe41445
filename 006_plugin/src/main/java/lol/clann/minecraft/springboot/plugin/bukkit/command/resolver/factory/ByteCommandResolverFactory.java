/*
 * Supplies the resolver for byte and Byte parameters, parsing the argument as a decimal byte.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.springframework.stereotype.Component;

/**
 * Byte解析器
 */
@Component
public class ByteCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return byte.class == type || Byte.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // Byte.valueOf throws NumberFormatException for non-numeric text or for values outside
        // -128 to 127, such as "200"; nothing here catches it.
        return (sender, arg, type) -> Byte.valueOf(arg);
    }
}
