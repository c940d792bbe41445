/*
 * Lets a byte array be permuted in place: swap writes straight into the wrapped array, and compare
 * uses signed byte order, so -1 sorts before 1.
 */
package com.norvanor.utils.java.math.permutation;

public class BytePermutationHolder extends ArrayPermutationHolder {

    private final byte[] arr;

    public BytePermutationHolder(byte[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Byte.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        byte t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
