package com.norvanor.utils.java.function;

/**
 * boolean 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Boolean2BooleanFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    boolean apply(boolean b);
}
