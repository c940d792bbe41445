package com.norvanor.utils.java.function;

/**
 * double 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Double2BooleanFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    boolean apply(double d);
}
