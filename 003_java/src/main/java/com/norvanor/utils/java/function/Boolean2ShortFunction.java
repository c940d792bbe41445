package com.norvanor.utils.java.function;

/**
 * boolean 到 short 的函数
 *
 */
@FunctionalInterface
public interface Boolean2ShortFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    short apply(boolean b);
}
