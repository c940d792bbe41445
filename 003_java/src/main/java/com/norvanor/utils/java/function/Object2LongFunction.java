package com.norvanor.utils.java.function;

/**
 * 任意类型到 long 的函数
 *
 */
@FunctionalInterface
public interface Object2LongFunction<T> {
    /**
     * 执行方法
     *
     * @param t 参数
     * @return 结果
     */
    long apply(T t);
}
