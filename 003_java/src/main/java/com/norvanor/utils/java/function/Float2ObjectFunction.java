package com.norvanor.utils.java.function;

/**
 * float 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Float2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    T apply(float f);
}
