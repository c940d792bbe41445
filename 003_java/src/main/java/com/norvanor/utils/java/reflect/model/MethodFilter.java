/*
 * A fluent method predicate that checks only the name. With no name set, test accepts every
 * method.
 */
package com.norvanor.utils.java.reflect.model;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.ToString;

/**
 * 方法过滤条件, 未设置的条件不参与过滤
 */
@Getter
@ToString
public class MethodFilter implements Predicate<Method> {

    private String name;
    /**
     * 多个匹配时取第几个, null表示必须唯一
     */
    private Integer index;

    public static MethodFilter create() {
        return new MethodFilter();
    }

    public MethodFilter setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public boolean test(Method method) {
        // Every overload sharing the name matches, because parameter types are not examined.
        return name == null || name.equals(method.getName());
    }
}
