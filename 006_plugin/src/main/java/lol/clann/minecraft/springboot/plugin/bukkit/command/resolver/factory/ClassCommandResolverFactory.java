/*
 * Supplies the resolver for parameters declared exactly as Class, loading the class that the
 * argument names through NMSReflectUtils.forName.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import com.norvanor.utils.java.exception.ExceptionUtils;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;
import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import org.bukkit.command.CommandException;
import org.springframework.stereotype.Component;

/**
 * Class解析器
 */
@Component
public class ClassCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return Class.class == type;
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {

        return (sender, arg, type) -> {
            try {
                return NMSReflectUtils.forName(arg);
            } catch (Throwable e) {
                // Every Throwable from the lookup, errors included, is rethrown as a
                // CommandException whose message is taken from the result of
                // ExceptionUtils.unwrap, so the sender gets that text.
                throw new CommandException(ExceptionUtils.unwrap(e).getMessage());
            }
        };
    }
}
