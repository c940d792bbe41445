package com.norvanor.utils.java.function;

/**
 * long 到 double 的函数
 *
 */
@FunctionalInterface
public interface Long2DoubleFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    double apply(long l);
}
