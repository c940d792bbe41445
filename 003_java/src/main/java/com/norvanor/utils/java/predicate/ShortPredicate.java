package com.norvanor.utils.java.predicate;

/**
 * 针对Short类型的断言
 */
@FunctionalInterface
public interface ShortPredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(short value);

}
