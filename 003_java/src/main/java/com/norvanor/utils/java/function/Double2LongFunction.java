package com.norvanor.utils.java.function;

/**
 * double 到 long 的函数
 *
 */
@FunctionalInterface
public interface Double2LongFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    long apply(double d);
}
