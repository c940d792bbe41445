package com.norvanor.utils.java.function;

/**
 * byte 到 short 的函数
 *
 */
@FunctionalInterface
public interface Byte2ShortFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    short apply(byte b);
}
