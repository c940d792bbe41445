package com.norvanor.utils.java.predicate;

/**
 * 针对Boolean类型的断言
 */
@FunctionalInterface
public interface BooleanPredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(boolean value);

}
