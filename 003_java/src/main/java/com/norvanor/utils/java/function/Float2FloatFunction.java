package com.norvanor.utils.java.function;

/**
 * float 到 float 的函数
 *
 */
@FunctionalInterface
public interface Float2FloatFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    float apply(float f);
}
