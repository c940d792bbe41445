/*
 * A Spring condition for a class or a bean method. OnMinecraftVersionCondition evaluates it
 * against the ranges listed in value.
 */
package lol.clann.minecraft.springboot.api.annotation.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lol.clann.minecraft.springboot.core.condition.OnMinecraftVersionCondition;

import org.springframework.context.annotation.Conditional;

/**
 * Matches when the server version lies in one of the ranges.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Conditional(OnMinecraftVersionCondition.class)
public @interface ConditionalOnMinecraftVersion {

    // value has no default, so every use must list its ranges explicitly.
    MinecraftVersionRange[] value();
}
