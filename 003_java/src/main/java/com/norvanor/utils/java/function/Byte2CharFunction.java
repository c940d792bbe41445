package com.norvanor.utils.java.function;

/**
 * byte 到 char 的函数
 *
 */
@FunctionalInterface
public interface Byte2CharFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    char apply(byte b);
}
