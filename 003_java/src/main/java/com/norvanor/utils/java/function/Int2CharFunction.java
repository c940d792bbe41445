package com.norvanor.utils.java.function;

/**
 * int 到 char 的函数
 *
 */
@FunctionalInterface
public interface Int2CharFunction {
    /**
     * 执行方法
     *
     * @param i 参数
     * @return 结果
     */
    char apply(int i);
}
