package com.norvanor.utils.java.function;

/**
 * int 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Int2ByteFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    byte apply(int i);
}
