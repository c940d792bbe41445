package com.norvanor.utils.java.function;

/**
 * short 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Short2ByteFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    byte apply(short s);
}
