/*
 * Builds, per class, a list of instance fields paired with their Unsafe offsets. of() keeps each
 * field from ReflectUtils.getAllFields that is not static. It records the field's declared type
 * and offset, in the order that method returns them.
 */
package com.norvanor.utils.java.reflect.model;

import com.norvanor.utils.java.reflect.ReflectUtils;
import com.norvanor.utils.java.unsafe.UnsafeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 类的复制描述: 该类及其父类的全部实例字段
 */
@Getter
public class ClassCopyDesc<T> {

    private final List<UnsafeField> fields = new ArrayList<>();

    public static <T> ClassCopyDesc<T> of(Class<T> clazz) {
        ClassCopyDesc<T> desc = new ClassCopyDesc<>();
        for (Field field : ReflectUtils.getAllFields(clazz, f -> !Modifier.isStatic(f.getModifiers()))) {
            desc.fields.add(new UnsafeField(field.getType(), UnsafeUtils.objectFieldOffset(field)));
        }
        return desc;
    }
}
