package com.norvanor.utils.java.function;

/**
 * byte 到 int 的函数
 *
 */
@FunctionalInterface
public interface Byte2IntFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    int apply(byte b);
}
