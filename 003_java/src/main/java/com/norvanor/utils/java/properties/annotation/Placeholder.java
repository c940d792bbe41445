package com.norvanor.utils.java.properties.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 占位符
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Placeholder {

    /**
     * 占位符
     * @return key
     */
    String value();

    /**
     * 默认值
     * @return 默认值
     */
    String defaultValue() default "";

}
