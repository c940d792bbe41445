package com.norvanor.utils.java.function;

/**
 * long 到 long 的函数
 *
 */
@FunctionalInterface
public interface Long2LongFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    long apply(long l);
}
