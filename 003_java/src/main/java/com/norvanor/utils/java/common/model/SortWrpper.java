package com.norvanor.utils.java.common.model;

import lombok.Getter;

/**
 * 排序包装: 按rank排序, 携带原数据
 */
@Getter
public class SortWrpper<K extends Comparable<? super K>, T> implements Comparable<SortWrpper<K, T>> {

    private final K rank;
    private final T data;

    public SortWrpper(K rank, T data) {
        this.rank = rank;
        this.data = data;
    }

    @Override
    public int compareTo(SortWrpper<K, T> o) {
        return rank.compareTo(o.rank);
    }
}
