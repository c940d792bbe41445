package com.norvanor.utils.java.function;

/**
 * double 到 double 的函数
 *
 */
@FunctionalInterface
public interface Double2DoubleFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    double apply(double d);
}
