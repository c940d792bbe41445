package com.norvanor.utils.java.function;

/**
 * double 到 short 的函数
 *
 */
@FunctionalInterface
public interface Double2ShortFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    short apply(double d);
}
