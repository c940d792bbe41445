package com.norvanor.utils.java.function;

/**
 * long 到 int 的函数
 *
 */
@FunctionalInterface
public interface Long2IntFunction {
    /**
     * 执行方法
     *
     * @param l 参数
     * @return 结果
     */
    int apply(long l);
}
