package com.norvanor.utils.java.function;

/**
 * short 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Short2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    T apply(short s);
}
