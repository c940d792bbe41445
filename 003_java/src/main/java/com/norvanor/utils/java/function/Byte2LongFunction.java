package com.norvanor.utils.java.function;

/**
 * byte 到 long 的函数
 *
 */
@FunctionalInterface
public interface Byte2LongFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    long apply(byte b);
}
