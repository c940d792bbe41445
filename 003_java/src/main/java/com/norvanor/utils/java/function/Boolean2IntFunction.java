package com.norvanor.utils.java.function;

/**
 * boolean 到 int 的函数
 *
 */
@FunctionalInterface
public interface Boolean2IntFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    int apply(boolean b);
}
