package com.norvanor.utils.java.function;

/**
 * int 到 double 的函数
 *
 */
@FunctionalInterface
public interface Int2DoubleFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    double apply(int i);
}
