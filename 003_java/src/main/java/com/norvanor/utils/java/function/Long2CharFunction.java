package com.norvanor.utils.java.function;

/**
 * long 到 char 的函数
 *
 */
@FunctionalInterface
public interface Long2CharFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    char apply(long l);
}
