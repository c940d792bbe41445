/*
 * Steps an ordering held by a subclass to its next or previous lexicographic order, using only the
 * compare, swap, reverse and length operations on positions.
 */
package com.norvanor.utils.java.math.permutation;

/**
 * 排列组合管理基类
 */
public abstract class PermutationHolder {

    public abstract int compare(int i, int j);

    public abstract void swap(int i, int j);

    public abstract void reverse(int beg, int end);

    public abstract int length();

    /**
     * 下一个字典序
     *
     * @return 到达下一个字典序组合时成功,否则说明所有的组合已完成
     */
    public boolean nextPermutation() {
        final int len = length();
        // Example: 1 3 2 gives j=0 and k=2; the swap makes 2 3 1, and reversing from position 1
        // gives 2 1 3.
        for (int i = len - 1; i > 0; i--) {
            int j = i - 1;
            if (compare(j, i) < 0) {
                int k = len - 1;
                while (k >= i && compare(j, k) >= 0) {
                    k--;
                }
                swap(j, k);
                reverse(i, len);
                return true;
            }
        }
        // A fully descending order has no successor, so false is returned and the order is left
        // unchanged.
        return false;
    }

    /**
     * 上一个字典序
     *
     * @return 到达上一个字典序组合时成功,否则说明所有的组合已完成
     */
    public boolean prePermutation() {
        final int len = length();
        for (int i = len - 1; i > 0; i--) {
            int j = i - 1;
            // The comparisons are flipped, so this steps to the previous order.
            if (compare(j, i) > 0) {
                int k = len - 1;
                while (k >= i && compare(j, k) <= 0) {
                    k--;
                }
                swap(j, k);
                reverse(i, len);
                return true;
            }
        }
        return false;
    }
}
