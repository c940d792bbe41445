package com.norvanor.utils.java.function;

/**
 * float 到 short 的函数
 *
 */
@FunctionalInterface
public interface Float2ShortFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    short apply(float f);
}
