package com.norvanor.utils.java.function;

/**
 * char 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Char2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    T apply(char c);
}
