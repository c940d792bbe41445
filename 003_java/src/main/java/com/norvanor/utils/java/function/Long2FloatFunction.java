package com.norvanor.utils.java.function;

/**
 * long 到 float 的函数
 *
 */
@FunctionalInterface
public interface Long2FloatFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    float apply(long l);
}
