package com.norvanor.utils.java.function;

/**
 * 任意类型到 char 的函数
 *
 */
@FunctionalInterface
public interface Object2CharFunction<T> {
    /**
     * 执行方法
     *
     * @param t 参数
     * @return 结果
     */
    char apply(T t);
}
