/*
 * Keeps the length fixed at construction and builds range reversal from swap. Subclasses supply
 * compare and swap for each element type.
 */
package com.norvanor.utils.java.math.permutation;

/**
 * 数组排列的公共部分: 长度与区间反转, 由子类提供比较与交换
 */
abstract class ArrayPermutationHolder extends PermutationHolder {

    private final int length;

    ArrayPermutationHolder(int length) {
        this.length = length;
    }

    @Override
    public void reverse(int beg, int end) {
        // Reverses the half-open range [beg, end). For example, reverse(1, 5) on abcdef swaps 1
        // with 4 and 2 with 3, giving aedcbf.
        for (end--; beg < end; beg++, end--) {
            swap(beg, end);
        }
    }

    @Override
    public int length() {
        return length;
    }
}
