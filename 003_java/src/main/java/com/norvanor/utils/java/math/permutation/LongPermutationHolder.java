/*
 * Lets a long array be permuted in place: swap writes into the wrapped array, and compare uses
 * signed order, so negative values precede positive ones.
 */
package com.norvanor.utils.java.math.permutation;

public class LongPermutationHolder extends ArrayPermutationHolder {

    private final long[] arr;

    public LongPermutationHolder(long[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Long.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        long t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
