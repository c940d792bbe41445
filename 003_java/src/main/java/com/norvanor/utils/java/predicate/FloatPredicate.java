package com.norvanor.utils.java.predicate;

/**
 * 针对Float类型的断言
 */
@FunctionalInterface
public interface FloatPredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(float value);

}
