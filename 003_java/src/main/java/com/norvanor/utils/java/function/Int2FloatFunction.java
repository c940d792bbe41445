package com.norvanor.utils.java.function;

/**
 * int 到 float 的函数
 *
 */
@FunctionalInterface
public interface Int2FloatFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    float apply(int i);
}
