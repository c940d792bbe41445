package com.norvanor.utils.java.function;

/**
 * double 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Double2ByteFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    byte apply(double d);
}
