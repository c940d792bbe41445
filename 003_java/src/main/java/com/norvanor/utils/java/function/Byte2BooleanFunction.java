package com.norvanor.utils.java.function;

/**
 * byte 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Byte2BooleanFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    boolean apply(byte b);
}
