package com.norvanor.utils.java.function;

/**
 * char 到 double 的函数
 *
 */
@FunctionalInterface
public interface Char2DoubleFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    double apply(char c);
}
