/*
 * Supplies the resolver for enum parameters. The argument must match a constant's name exactly;
 * otherwise the sender gets a CommandException that lists every allowed constant.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.command.CommandException;
import org.springframework.stereotype.Component;

/**
 * Enum解析器
 */
@Component
public class EnumCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        // Matches every enum type, so a factory that must handle a particular enum has to be
        // ordered ahead of this one in CommandResolvers.
        return Enum.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> t) {

        return (sender, arg, type) -> {
            try {
                // The enum class comes from the declared parameter Type passed to the lambda, cast
                // to Class. Matching is case-sensitive: for a constant RED, "red" fails.
                return Enum.valueOf((Class) type, arg);
            } catch (NullPointerException | IllegalArgumentException e) {

                Class clazz = (Class) type;
                Object[] enums = clazz.getEnumConstants();
                StringBuilder sb = new StringBuilder();
                sb.append("参数 ").append(arg).append(" 无效,可选值:");
                // Each constant is followed by a comma, so for constants A and B the message ends
                // "A,B,".
                for (Object anEnum : enums) {
                    sb.append(anEnum).append(",");
                }
                throw new CommandException(sb.toString());
            }
        };
    }
}
