package com.norvanor.utils.java.function;

/**
 * float 到 char 的函数
 *
 */
@FunctionalInterface
public interface Float2CharFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    char apply(float f);
}
