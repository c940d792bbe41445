/*
 * Holds three values of one type, set only through the Lombok builder and read through getters.
 */
package com.norvanor.utils.java.iterable.model;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * 差集的视图
 * @param <T>
 */
@Getter
@ToString
@Builder
public class DifferenceView<T> {
    private T leftOnly;
    private T common;
    private T rightOnly;
}
