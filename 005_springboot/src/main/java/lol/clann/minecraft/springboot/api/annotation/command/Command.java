/*
 * Runtime annotation on a command handler method. It carries the handler's settings: usage text,
 * description, permission and mapping, sender restrictions (player, console, op), async execution
 * and colour-code translation. It also holds a cooldown with a permission that exempts from it, a
 * concurrency level and a tab-completion class.
 */
package lol.clann.minecraft.springboot.api.annotation.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lol.clann.minecraft.springboot.api.bukkit.command.TabComplete;
import lol.clann.minecraft.springboot.api.bukkit.command.constant.CommandConcurrentLevelEnum;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {

    String showArgs() default "";

    String des() default "";

    String permission() default "";

    String mapping() default "";

    boolean useMethodNameAsFirtMapping() default true;

    boolean onlyPlayer() default false;

    boolean onlyConsole() default false;

    boolean onlyOp() default false;

    boolean async() default false;

    boolean resolveColorCode() default false;

    /**
     * 冷却时间(毫秒), <= 0 无冷却
     */
    long cooldown() default 0;

    String cooldownExecludePermission() default "";

    /**
     * NONE by default, so runs are not limited.
     */
    CommandConcurrentLevelEnum concurrentLevel() default CommandConcurrentLevelEnum.NONE;

    /**
     * TabComplete.class: 无补全
     */
    Class<? extends TabComplete> tabComplete() default TabComplete.class;
}
