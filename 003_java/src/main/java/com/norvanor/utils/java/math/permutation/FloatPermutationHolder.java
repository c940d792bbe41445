/*
 * Lets a float array be permuted in place. compare uses Float.compare, which places -0.0 before
 * 0.0 and places NaN after every other value.
 */
package com.norvanor.utils.java.math.permutation;

public class FloatPermutationHolder extends ArrayPermutationHolder {

    private final float[] arr;

    public FloatPermutationHolder(float[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Float.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        float t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
