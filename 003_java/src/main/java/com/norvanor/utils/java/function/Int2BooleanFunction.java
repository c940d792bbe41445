package com.norvanor.utils.java.function;

/**
 * int 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Int2BooleanFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    boolean apply(int i);
}
