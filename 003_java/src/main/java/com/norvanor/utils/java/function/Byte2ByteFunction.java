package com.norvanor.utils.java.function;

/**
 * byte 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Byte2ByteFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    byte apply(byte b);
}
