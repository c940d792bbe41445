package com.norvanor.utils.java.function;

/**
 * char 到 float 的函数
 *
 */
@FunctionalInterface
public interface Char2FloatFunction {
    /**
     * 执行方法
     *
     * @param c 参数
     * @return 结果
     */
    float apply(char c);
}
