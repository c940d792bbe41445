package com.norvanor.utils.java.function;

/**
 * char 到 long 的函数
 *
 */
@FunctionalInterface
public interface Char2LongFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    long apply(char c);
}
