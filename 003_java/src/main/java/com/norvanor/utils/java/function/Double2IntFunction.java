package com.norvanor.utils.java.function;

/**
 * double 到 int 的函数
 *
 */
@FunctionalInterface
public interface Double2IntFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    int apply(double d);
}
