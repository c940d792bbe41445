package com.norvanor.utils.java.function;

/**
 * long 到 boolean 的函数
 *
 */
@FunctionalInterface
public interface Long2BooleanFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    boolean apply(long l);
}
