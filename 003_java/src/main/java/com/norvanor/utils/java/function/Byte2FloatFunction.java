package com.norvanor.utils.java.function;

/**
 * byte 到 float 的函数
 *
 */
@FunctionalInterface
public interface Byte2FloatFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    float apply(byte b);
}
