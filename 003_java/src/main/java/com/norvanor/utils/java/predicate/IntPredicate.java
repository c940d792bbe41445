package com.norvanor.utils.java.predicate;

/**
 * 针对Int类型的断言
 */
@FunctionalInterface
public interface IntPredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(int value);

}
