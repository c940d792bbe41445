/*
 * Lets a char array be permuted in place: swap writes into the wrapped array, and compare orders
 * elements by their numeric UTF-16 code unit value.
 */
package com.norvanor.utils.java.math.permutation;

public class CharPermutationHolder extends ArrayPermutationHolder {

    private final char[] arr;

    public CharPermutationHolder(char[] arr) {
        super(arr.length);
        this.arr = arr;
    }

    @Override
    public int compare(int i, int j) {
        return Character.compare(arr[i], arr[j]);
    }

    @Override
    public void swap(int i, int j) {
        char t = arr[i];
        arr[i] = arr[j];
        arr[j] = t;
    }
}
