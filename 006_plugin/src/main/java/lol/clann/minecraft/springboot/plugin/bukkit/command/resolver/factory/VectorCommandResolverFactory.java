/*
 * Turns a command argument written as x,y,z into a Bukkit Vector. Input with the wrong number of
 * parts, or with a part that is not a number, is rejected with a CommandException.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolverFactory;

import org.bukkit.command.CommandException;
import org.bukkit.util.Vector;
import org.springframework.stereotype.Component;

@Component
public class VectorCommandResolverFactory implements CommandResolverFactory {

    @Override
    public boolean canResolve(Class<?> type) {
        return Vector.class.isAssignableFrom(type);
    }

    @Override
    public CommandResolver getResolver(Class<?> clazz) {
        return (sender, arg, type) -> {
            // String.split drops trailing empty parts, so "1,2,3," still yields three parts, while
            // "1,2,," yields two and is rejected.
            String[] parts = arg.split(",");
            if (parts.length != 3) {
                throw new CommandException("格式错误:" + arg + ",正确格式应该为: x,y,z");
            }
            double x;
            double y;
            double z;
            try {
                // Double.valueOf tolerates surrounding spaces, so "1, 2.5, -3" gives Vector(1.0,
                // 2.5, -3.0).
                x = Double.valueOf(parts[0]);
                y = Double.valueOf(parts[1]);
                z = Double.valueOf(parts[2]);
            } catch (NumberFormatException e) {
                throw new CommandException("请输入正确的数字:" + arg);
            }
            return new Vector(x, y, z);
        };
    }
}
