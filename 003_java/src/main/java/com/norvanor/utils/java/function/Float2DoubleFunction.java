package com.norvanor.utils.java.function;

/**
 * float 到 double 的函数
 *
 */
@FunctionalInterface
public interface Float2DoubleFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    double apply(float f);
}
