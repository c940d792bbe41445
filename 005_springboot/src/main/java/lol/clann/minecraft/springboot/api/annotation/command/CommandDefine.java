/*
 * Meta-annotated with Spring's @Component, so component scanning registers each annotated class as
 * a bean. Only name must be given; every other attribute defaults to empty, or to 0 for order.
 */
package lol.clann.minecraft.springboot.api.annotation.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * A command class; it is also a bean.
 */
@Component
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandDefine {

    String name();

    String permission() default "";

    String mapping() default "";

    int order() default 0;

    String description() default "";

    String usageMessage() default "";

    String[] aliases() default {};
}
