package com.norvanor.utils.java.function;

/**
 * int 到 short 的函数
 *
 */
@FunctionalInterface
public interface Int2ShortFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    short apply(int i);
}
