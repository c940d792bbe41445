/*
 * Supplies, only when the configured bukkit.version.number is below 11300, a resolver that turns
 * an argument into a Material. A numeric argument is looked up by id, and any other argument is
 * looked up by name. An unknown material is rejected with a CommandException.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 根据id与name获取物品 MC 1.13以下版本. Material is an enum there, so this factory is ordered
 * before the enum factory.
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
@ConditionalOnExpression("${bukkit.version.number} < 11300")
public class MaterialCommandResolverFactory_v11300d implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return Material.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        return (sender, arg, type) -> {

            Material material = null;

            //先id获取
            try {
                // A numeric argument such as "1" is looked up only by id. If no Material has that
                // id, the name lookup is not tried and material stays null.
                int id = Integer.valueOf(arg);
                material = Material.getMaterial(id);
            } catch (NumberFormatException e) {
                //再尝试获取name
                material = Material.getMaterial(arg);
            }

            // Both getMaterial lookups report an unknown material with null, which is turned into
            // a CommandException that names the argument.
            if (material == null) {
                throw new CommandException("该物品不存在:" + arg);
            } else {
                return material;
            }
        };
    }
}
