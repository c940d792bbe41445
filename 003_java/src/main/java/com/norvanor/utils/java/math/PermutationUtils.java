package com.norvanor.utils.java.math;

import com.norvanor.utils.java.math.permutation.BytePermutationHolder;
import com.norvanor.utils.java.math.permutation.CharPermutationHolder;
import com.norvanor.utils.java.math.permutation.DoublePermutationHolder;
import com.norvanor.utils.java.math.permutation.FloatPermutationHolder;
import com.norvanor.utils.java.math.permutation.FullPermutationGenerator;
import com.norvanor.utils.java.math.permutation.IntPermutationHolder;
import com.norvanor.utils.java.math.permutation.LongPermutationHolder;
import com.norvanor.utils.java.math.permutation.ObjectPermutationHolder;
import com.norvanor.utils.java.math.permutation.PermutationHolder;
import com.norvanor.utils.java.math.permutation.ShortPermutationHolder;

import java.util.Comparator;

/**
 * 全排列工具类,用于计算全排列或字典排列
 * <p>
 * 排列是指将 N 个不同的元素按一定顺序排布，所有情况的集合
 * N 个不同的元素，有 N! 个排布
 */
public class PermutationUtils {

    /**
     * 全排列
     *
     * @param count 列表大小
     * @return 索引 0 到 count-1 的全排列生成器
     */
    public static FullPermutationGenerator fullPermutation(int count) {
        // The generator yields the n! orderings of 0 to count-1; a count of 0 yields one empty
        // array, and a negative count throws IllegalArgumentException.
        return new FullPermutationGenerator(count);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(byte[] arr) {
        // The holder steps onward from the array's current order, and nextPermutation returns
        // false once the elements are in descending order, so start from ascending order to visit
        // every arrangement.
        return new BytePermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(short[] arr) {
        return new ShortPermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(int[] arr) {
        return new IntPermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(long[] arr) {
        return new LongPermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(float[] arr) {
        return new FloatPermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(double[] arr) {
        return new DoublePermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static PermutationHolder dictionaryPermutation(char[] arr) {
        return new CharPermutationHolder(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数组
     * @return 排列管理对象
     */
    public static <T extends Comparable> PermutationHolder dictionaryPermutation(T[] arr) {
        // Elements are ordered by their natural compareTo.
        return new ObjectPermutationHolder<>(arr);
    }

    /**
     * 字典序排列
     *
     * @param arr 待排列数据
     * @param comparator 排序比较算法
     * @param <T> 数组的元素类型
     * @return 排列管理对象
     */
    public static <T> PermutationHolder dictionaryPermutation(T[] arr, Comparator<T> comparator) {
        // The order visited follows the comparator instead of natural ordering.
        return new ObjectPermutationHolder<>(arr, comparator);
    }
}
