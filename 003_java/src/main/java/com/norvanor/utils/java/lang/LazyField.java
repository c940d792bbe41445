package com.norvanor.utils.java.lang;

import java.util.function.Supplier;

/**
 * 延迟初始化的值, 首次get时计算一次
 */
public class LazyField<T> {

    private volatile Supplier<T> supplier;
    private T value;

    private LazyField(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyField<T> from(Supplier<T> supplier) {
        return new LazyField<>(supplier);
    }

    public T get() {
        if (supplier != null) {
            synchronized (this) {
                if (supplier != null) {
                    value = supplier.get();
                    supplier = null;
                }
            }
        }
        return value;
    }
}
