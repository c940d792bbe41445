package com.norvanor.utils.java.function;

/**
 * 任意类型到 double 的函数
 *
 */
@FunctionalInterface
public interface Object2DoubleFunction<T> {
    /**
     * 执行方法
     *
     * @param t 参数
     * @return 结果
     */
    double apply(T t);
}
