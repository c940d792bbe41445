package com.norvanor.utils.java.function;

/**
 * short 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Short2BooleanFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    boolean apply(short s);
}
