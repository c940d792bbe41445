package lol.clann.minecraft.springboot.api.annotation.condition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * min inclusive, max exclusive; a bound left out is open.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface MinecraftVersionRange {

    // The defaults are the int extremes, so setting only max = N covers every version below N.
    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;
}
