package com.norvanor.utils.java.function;

/**
 * float 到 long 的函数
 *
 */
@FunctionalInterface
public interface Float2LongFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    long apply(float f);
}
