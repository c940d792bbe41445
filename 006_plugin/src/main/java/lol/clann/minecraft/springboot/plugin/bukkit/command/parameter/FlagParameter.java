/*
 * Resolves one command-method argument from a named flag: the value is looked up in the context's
 * flag map and passed to this parameter's resolver. The shared boolean flag resolver gets its own
 * path, so that the flag being present is enough. For any other resolver, a missing value either
 * throws a CommandException or gives null, depending on required.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.parameter;

import java.lang.reflect.Type;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.plugin.bukkit.command.CommandContext;
import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.CommandResolvers;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;

/**
 * flag参数封装类,值从上下文的flag表中按flag名称取出<br>
 * 如果是无参数的flag,则使用boolean解析器,flag存在即为true
 */
@Getter
@Builder
@ToString
public class FlagParameter {

    //所在方法参数下标
    private int index;

    //flag名称
    @NonNull
    private String flag;

    //没有值是否报错
    @Builder.Default
    private boolean required = true;

    //解析器
    @NonNull
    private CommandResolver resolver;

    //参数类型
    private Type type;


    /**
     * 从flag表达式上下文中解析参数
     */
    public Object resolve(CommandSender commandSender, CommandContext context) {

        // A flag given without a value maps to "" and an absent flag to null; only null counts as
        // missing.
        String value = context.getFalgMap().get(flag);

        //如果是无参数flag的解析,flag存在返回true,否则false
        if (resolver == CommandResolvers.getBooleanFlagResolver()) {
            // The boolean flag resolver is matched by identity before the null test, so an absent
            // flag (null) still reaches it and gives false instead of throwing.
            return resolver.resolve(commandSender, value, type);
        }

        //不是无参数flag的解析,有值则调用解析
        if (value != null) {

            // A flag written without a value arrives here as the empty string, so the type's own
            // resolver decides whether that is accepted.
            return resolver.resolve(commandSender, value, type);
        }

        //必须有值
        if (required) {
            // Reached only when the flag is absent and its resolver is not the boolean one; for a
            // required flag "p" the message ends with "p".
            throw new CommandException(String.format("缺少flag参数: " + flag));
        } else {

            //无值,允许没有则直接返回null
            return null;
        }
    }
}
