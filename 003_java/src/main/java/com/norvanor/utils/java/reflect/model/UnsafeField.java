/*
 * Immutable pair of a field's declared type and its Unsafe offset, as ClassCopyDesc records them.
 */
package com.norvanor.utils.java.reflect.model;

import lombok.Getter;

/**
 * 实例字段的类型及其Unsafe偏移量
 */
@Getter
public class UnsafeField {

    private final Class<?> type;
    private final long offset;

    public UnsafeField(Class<?> type, long offset) {
        this.type = type;
        this.offset = offset;
    }
}
