package lol.clann.minecraft.springboot.plugin.bukkit.command.parameter;

import java.lang.reflect.Type;

import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.plugin.bukkit.command.CommandContext;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;

/**
 * 普通参数,如:
 * void command(CommandSender sender, int a, String b, String c){ }
 * 解析方式: /cmd 1 aaa bbb <br>
 * 参数在命令参数中的位置为 index - ignoreIndex + startIndex
 */
@Getter
@Builder
@ToString
public class NormalParameter {

    //所在方法参数下标
    private int index;

    //计算参数位置时从index中减去的下标值
    private int ignoreIndex;

    //解析器
    @NonNull
    private CommandResolver resolver;

    //默认必须,设置为false时缺少参数返回null
    @Builder.Default
    private boolean required = true;

    //参数类型
    private Type type;

    /**
     * 从上下文中解析参数
     */
    public Object resolve(CommandSender commandSender, CommandContext context, int startIndex) {

        //参数不够,没有此参数
        if (index - ignoreIndex + startIndex >= context.getArgs().length) {
            // Example: index 3, ignoreIndex 1, startIndex 0 reads args[2]; with only two args this
            // branch is taken.
            if (required) {
                // The number shown to the sender is the position in the command arguments, counted
                // from one.
                throw new CommandException(String.format("缺少第" + (index - ignoreIndex + 1) + "个参数!"));
            } else {
                return null;
            }
        }

        // The bounds check above only guards the upper end, so ignoreIndex larger than index plus
        // startIndex gives a negative position and fails here.
        return resolver.resolve(commandSender, context.getArgs()[index - ignoreIndex + startIndex], type);
    }
}
