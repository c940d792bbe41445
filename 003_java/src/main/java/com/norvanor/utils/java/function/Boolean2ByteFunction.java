package com.norvanor.utils.java.function;

/**
 * boolean 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Boolean2ByteFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    byte apply(boolean b);
}
