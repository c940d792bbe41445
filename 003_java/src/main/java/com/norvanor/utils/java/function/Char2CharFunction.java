package com.norvanor.utils.java.function;

/**
 * char 到 char 的函数
 *
 */
@FunctionalInterface
public interface Char2CharFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    char apply(char c);
}
