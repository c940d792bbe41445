package com.norvanor.utils.java.function;

/**
 * float 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Float2ByteFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    byte apply(float f);
}
