package com.norvanor.utils.java.function;

/**
 * short 到 short 的函数
 *
 */
@FunctionalInterface
public interface Short2ShortFunction {
    /**
     * 执行方法
     *
     * @param s 参数
     * @return 结果
     */
    short apply(short s);
}
