package com.norvanor.utils.java.function;

/**
 * short 到 double 的函数
 *
 */
@FunctionalInterface
public interface Short2DoubleFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    double apply(short s);
}
