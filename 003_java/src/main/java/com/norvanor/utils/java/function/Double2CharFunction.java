package com.norvanor.utils.java.function;

/**
 * double 到 char 的函数
 *
 */
@FunctionalInterface
public interface Double2CharFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    char apply(double d);
}
