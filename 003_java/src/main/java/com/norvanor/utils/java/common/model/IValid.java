/*
 * Declares valid(), which reports its check's outcome as a Res of T.
 */
package com.norvanor.utils.java.common.model;

/**
 * 数据校验
 */
public interface IValid<T> {

    Res<T> valid();
}
