package com.norvanor.utils.java.predicate;

/**
 * 针对Long类型的断言
 */
@FunctionalInterface
public interface LongPredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(long value);

}
