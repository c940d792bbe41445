package com.norvanor.utils.java.function;

/**
 * long 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Long2ByteFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    byte apply(long l);
}
