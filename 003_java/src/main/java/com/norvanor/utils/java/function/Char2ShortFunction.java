package com.norvanor.utils.java.function;

/**
 * char 到 short 的函数
 *
 */
@FunctionalInterface
public interface Char2ShortFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    short apply(char c);
}
