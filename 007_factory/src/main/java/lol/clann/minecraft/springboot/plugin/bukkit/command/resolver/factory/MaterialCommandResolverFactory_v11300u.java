/*
 * Resolves a command's text argument into a Bukkit Material, and is registered as a Spring
 * component only when bukkit.version.number exceeds 11300. canResolve selects Material-typed
 * parameters, and getResolver supplies the lookup that rejects unknown names.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Component;

/**
 * Material参数的解析器工厂(版本号大于11300时启用)
 */
@Component
@ConditionalOnExpression("${bukkit.version.number} > 11300")
public class MaterialCommandResolverFactory_v11300u implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return Material.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        // The same lookup is returned whatever clazz is passed; sender and type go unused.
        return (sender, arg, type) -> {
            Material material = Material.getMaterial(arg);
            // getMaterial yields null for an unrecognised name, so this turns it into a
            // CommandException that quotes the raw argument.
            if (material == null) {
                throw new CommandException("该物品不存在:" + arg);
            }
            return material;
        };
    }

}
