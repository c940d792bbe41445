package com.norvanor.utils.java.math;

import java.util.ArrayList;
import java.util.List;

/**
 * 进制工具
 * <p>
 * 用于计算指定数值的进制和比例信息
 */
public class RadixUtils {

    /**
     * 计算指定数值各个位置的比例
     * <p>
     * 例如(十进制):
     * 110 -> 0 1 1
     * 100 -> 0 0 1
     * 102 -> 2 0 1
     * 1023 -> 3 2 0 1
     *
     * @param value 原始值
     * @param radix 指定基数
     * @return 转换后的比例列表 低位在前
     */
    public static int[] toRadixRatios(long value, int radix) {
        // Dividing by 1 would never reach zero and dividing by 0 throws, so a radix below 2 is
        // rejected.
        if (radix < 2) {
            throw new IllegalArgumentException(radix + "");
        }
        List<Integer> ratios = new ArrayList<>();
        // Zero gives an empty array; a negative value gives negative digits, e.g. -12 in base 10
        // gives [-2, -1].
        while (value != 0) {
            final int mod = (int)(value % radix);
            ratios.add(mod);
            value /= radix;
        }
        int[] ratioArr = new int[ratios.size()];
        for (int i = 0, size = ratios.size(); i < size; i++) {
            ratioArr[i] = ratios.get(i);
        }
        return ratioArr;
    }

    /**
     * 将指定进制比例转换成目标值
     *
     * @param radix 基数
     * @param ratios 各个位置的比例 低位在前
     * @return 目标值
     */
    public static long valueOf(int radix, int[] ratios) {
        long r = 0;
        for (int i = 0; i < ratios.length; i++) {
            // Digit i weighs radix^i: base 10 with [3, 2, 0, 1] gives 3 + 20 + 0 + 1000 = 1023.
            final long subValue = ratios[i] * MathUtils.powIntegral((long) radix, (long) i);
            r += subValue;
        }
        return r;
    }

    /**
     * 获取指定位置的数字
     *
     * @param value 原始值
     * @param radix 基数
     * @param index 数字索引, 从0开始
     * @return 指定位置的数字
     */
    public static int numberAt(long value, final int radix, int index) {
        long subNumber = MathUtils.powIntegral((long) radix, (long) index);
        // Drops the lower digits first, e.g. 1023 in base 10 at index 1: 1023 / 10 = 102, and 102
        // % 10 = 2.
        value = value/subNumber;
        return (int)(value % radix);
    }

    public static String toString(long value, final int radix) {
        // Digits above 9 use lowercase letters, and a radix outside 2 to 36 falls back to 10.
        return Long.toString(value, radix);
    }

    public static String toString(int value, final int radix) {
        return Integer.toString(value, radix);
    }
}
