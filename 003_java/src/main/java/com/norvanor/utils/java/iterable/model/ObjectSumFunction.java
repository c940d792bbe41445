package com.norvanor.utils.java.iterable.model;

import java.lang.reflect.Field;

/**
 * The returned value becomes the running result passed as before for the next object on the same
 * field.
 */
public interface ObjectSumFunction<T> {
    /**
     *
     * @param field 当前字段
     * @param before 之前的结果
     * @param obj 当前叠加的对象
     * @param after 当前字段叠加后的结果
     */
    Object sum(Field field,Object before,T obj,Object after);
}
