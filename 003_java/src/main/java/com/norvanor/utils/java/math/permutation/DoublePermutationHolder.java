/*
 * Lets a double array be permuted in place. compare uses Double.compare, which places -0.0 before
 * 0.0 and places NaN after every other value.
 */
package com.norvanor.utils.java.math.permutation;

public class DoublePermutationHolder extends ArrayPermutationHolder {

    private final double[] arr;

    public DoublePermutationHolder(double[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Double.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        double t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
