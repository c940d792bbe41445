package com.norvanor.utils.java.function;

/**
 * double 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Double2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    T apply(double d);
}
