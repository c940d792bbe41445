package com.norvanor.utils.java.function;

/**
 * byte 到任意类型的函数
 *
 */
@FunctionalInterface
public interface Byte2ObjectFunction<T> {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    T apply(byte b);
}
