package com.norvanor.utils.java.function;

/**
 * float 到 int 的函数
 *
 */
@FunctionalInterface
public interface Float2IntFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    int apply(float f);
}
