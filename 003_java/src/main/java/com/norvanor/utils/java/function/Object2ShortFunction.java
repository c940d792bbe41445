package com.norvanor.utils.java.function;

/**
 * 任意类型到 short 的函数
 *
 */
@FunctionalInterface
public interface Object2ShortFunction<T> {
    /**
     * 执行方法
     *
     * @param t 参数
     * @return 结果
     */
    short apply(T t);
}
