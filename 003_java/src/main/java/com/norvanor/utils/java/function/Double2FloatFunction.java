package com.norvanor.utils.java.function;

/**
 * double 到 float 的函数
 *
 */
@FunctionalInterface
public interface Double2FloatFunction {
    /**
     * 执行方法
     *
     * @param d 参数
     * @return 结果
     */
    float apply(double d);
}
