/*
 * Lets an int array be permuted in place: swap writes into the wrapped array, and compare uses
 * signed order, so negative values precede positive ones.
 */
package com.norvanor.utils.java.math.permutation;

public class IntPermutationHolder extends ArrayPermutationHolder {

    private final int[] arr;

    public IntPermutationHolder(int[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Integer.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        int t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
