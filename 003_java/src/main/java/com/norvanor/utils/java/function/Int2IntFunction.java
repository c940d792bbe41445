package com.norvanor.utils.java.function;

/**
 * int 到 int 的函数
 *
 */
@FunctionalInterface
public interface Int2IntFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    int apply(int i);
}
