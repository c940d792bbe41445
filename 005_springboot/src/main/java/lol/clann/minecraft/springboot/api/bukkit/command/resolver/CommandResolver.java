package lol.clann.minecraft.springboot.api.bukkit.command.resolver;

import java.lang.reflect.Type;

import org.bukkit.command.CommandSender;

/**
 * Turns a command argument into a parameter value.
 */
@FunctionalInterface
public interface CommandResolver {

    /**
     * type is a reflective Type, so it may carry generic arguments such as List<String>.
     */
    Object resolve(CommandSender sender, String arg, Type type);
}
