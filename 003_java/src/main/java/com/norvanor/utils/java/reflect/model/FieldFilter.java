/*
 * A fluent field predicate: each setter records one condition and returns this. test requires
 * every recorded condition to hold and skips any condition left null.
 */
package com.norvanor.utils.java.reflect.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.ToString;

/**
 * 字段过滤条件, 未设置的条件不参与过滤
 */
@Getter
@ToString
public class FieldFilter implements Predicate<Field> {

    private String name;
    private Boolean isStatic;
    private Class<?> type;
    /**
     * 多个匹配时取第几个, null表示必须唯一
     */
    private Integer index;

    public static FieldFilter create() {
        return new FieldFilter();
    }

    public FieldFilter setName(String name) {
        this.name = name;
        return this;
    }

    public FieldFilter setStatic(boolean isStatic) {
        this.isStatic = isStatic;
        return this;
    }

    public FieldFilter setType(Class<?> type) {
        this.type = type;
        return this;
    }

    @Override
    public boolean test(Field field) {
        // Type is compared by identity, so a field declared as Object does not match
        // setType(String.class). For example, create().setName("id").setStatic(false) matches only
        // an instance field named id, of any type.
        return (name == null || name.equals(field.getName()))
                && (isStatic == null || isStatic == Modifier.isStatic(field.getModifiers()))
                && (type == null || type == field.getType());
    }
}
