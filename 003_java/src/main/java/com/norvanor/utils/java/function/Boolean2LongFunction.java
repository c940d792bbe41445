package com.norvanor.utils.java.function;

/**
 * boolean 到 long 的函数
 *
 */
@FunctionalInterface
public interface Boolean2LongFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    long apply(boolean b);
}
