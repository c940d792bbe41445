package lol.clann.minecraft.springboot.api.annotation.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the field to a config key.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Configure {

    /**
     * dotted key, e.g. "a.b.c"
     */
    String value();

    /**
     * The key in value is required; comment may be left empty.
     */
    String comment() default "";
}
