package com.norvanor.utils.java.function;

/**
 * char 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Char2BooleanFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    boolean apply(char c);
}
