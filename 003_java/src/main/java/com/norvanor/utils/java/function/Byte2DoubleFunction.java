package com.norvanor.utils.java.function;

/**
 * byte 到 double 的函数
 *
 */
@FunctionalInterface
public interface Byte2DoubleFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    double apply(byte b);
}
