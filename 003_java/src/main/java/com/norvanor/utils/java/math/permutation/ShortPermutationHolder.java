/*
 * Lets a short array be permuted in place: swap writes into the wrapped array, and compare uses
 * signed order, so negative values precede positive ones.
 */
package com.norvanor.utils.java.math.permutation;

public class ShortPermutationHolder extends ArrayPermutationHolder {

    private final short[] arr;

    public ShortPermutationHolder(short[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Short.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        short t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
