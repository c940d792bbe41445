package com.norvanor.utils.java.function;

/**
 * long 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Long2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    T apply(long l);
}
