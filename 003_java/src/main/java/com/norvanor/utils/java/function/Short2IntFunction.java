package com.norvanor.utils.java.function;

/**
 * short 到 int 的函数
 *
 */
@FunctionalInterface
public interface Short2IntFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    int apply(short s);
}
