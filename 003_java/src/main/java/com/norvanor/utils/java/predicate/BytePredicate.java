package com.norvanor.utils.java.predicate;

/**
 * 针对Byte类型的断言
 */
@FunctionalInterface
public interface BytePredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(byte value);

}
