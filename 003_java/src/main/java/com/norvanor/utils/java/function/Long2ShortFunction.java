package com.norvanor.utils.java.function;

/**
 * long 到 short 的函数
 *
 */
@FunctionalInterface
public interface Long2ShortFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    short apply(long l);
}
