package com.norvanor.utils.java.function;

/**
 * boolean 到 char 的函数
 *
 */
@FunctionalInterface
public interface Boolean2CharFunction {
    /**
     * 执行方法
     *
     * @param b 参数
     * @return 结果
     */
    char apply(boolean b);
}
