package com.norvanor.utils.java.function;

/**
 * int 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Int2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    T apply(int i);
}
