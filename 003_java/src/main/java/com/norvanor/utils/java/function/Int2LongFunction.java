package com.norvanor.utils.java.function;

/**
 * int 到 long 的函数
 *
 */
@FunctionalInterface
public interface Int2LongFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    long apply(int i);
}
