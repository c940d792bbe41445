package com.norvanor.utils.java.function;

/**
 * float 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Float2BooleanFunction {
    /**
     * 执行方法
     *
     * @param f 参数
     * @return 结果
     */
    boolean apply(float f);
}
