package com.norvanor.utils.java.function;

/**
 * boolean 到 float 的函数
 *
 */
@FunctionalInterface
public interface Boolean2FloatFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    float apply(boolean b);
}
