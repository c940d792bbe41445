package com.norvanor.utils.java.predicate;

/**
 * 针对Double类型的断言
 */
@FunctionalInterface
public interface DoublePredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(double value);

}
