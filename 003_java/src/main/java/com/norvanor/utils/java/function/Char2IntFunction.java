package com.norvanor.utils.java.function;

/**
 * char 到 int 的函数
 *
 */
@FunctionalInterface
public interface Char2IntFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    int apply(char c);
}
