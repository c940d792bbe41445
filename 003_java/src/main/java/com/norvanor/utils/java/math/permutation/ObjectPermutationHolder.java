/*
 * Lets an object array be permuted in place. Elements are ordered by a supplied comparator or, by
 * default, by their natural Comparable order.
 */
package com.norvanor.utils.java.math.permutation;

import java.util.Comparator;

public class ObjectPermutationHolder<T> extends ArrayPermutationHolder {

    private final T[] arr;
    private final Comparator<T> comparator;

    @SuppressWarnings("unchecked")
    public ObjectPermutationHolder(T[] arr) {
        // The default comparator casts to Comparable only when compare runs. A non-comparable
        // element therefore fails with ClassCastException at that point, not at construction.
        this(arr, (a, b) -> ((Comparable<T>) a).compareTo(b));
    }

    public ObjectPermutationHolder(T[] arr, Comparator<T> comparator) {
        super(arr.length);
        this.arr = arr;
        this.comparator = comparator;
    }

    @Override
    public int compare(int i, int j) {
        return comparator.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        T t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
