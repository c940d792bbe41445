package com.norvanor.utils.java.function;

/**
 * 任意类型到 float 的函数
 *
 */
@FunctionalInterface
public interface Object2FloatFunction<T> {
    /**
     * 执行方法
     *
     * @param t 参数
     * @return 结果
     */
    float apply(T t);
}
