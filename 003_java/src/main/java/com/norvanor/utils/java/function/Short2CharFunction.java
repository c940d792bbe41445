package com.norvanor.utils.java.function;

/**
 * short 到 char 的函数
 *
 */
@FunctionalInterface
public interface Short2CharFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    char apply(short s);
}
