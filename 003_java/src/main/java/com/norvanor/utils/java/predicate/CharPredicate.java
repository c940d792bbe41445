package com.norvanor.utils.java.predicate;

/**
 * 针对Char类型的断言
 */
@FunctionalInterface
public interface CharPredicate {

    /**
     * 校验
     * @param value 对象值
     * @return true/false
     */
    boolean test(char value);

}
