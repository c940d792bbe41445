package com.norvanor.utils.java.function;

/**
 * char 到 byte 的函数
 *
 */
@FunctionalInterface
public interface Char2ByteFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    byte apply(char c);
}
