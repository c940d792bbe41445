package com.norvanor.utils.java.function;

/**
 * short 到 long 的函数
 *
 */
@FunctionalInterface
public interface Short2LongFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    long apply(short s);
}
