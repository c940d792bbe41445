package com.norvanor.utils.java.function;

/**
 * short 到 float 的函数
 *
 */
@FunctionalInterface
public interface Short2FloatFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    float apply(short s);
}
