package com.norvanor.utils.java.function;

/**
 * 任意类型到 byte 的函数
 *
 */
@FunctionalInterface
public interface Object2ByteFunction<T> {
    /**
     * 执行方法
     *
     * @param t 参数
     * @return 结果
     */
    byte apply(T t);
}
