package com.norvanor.utils.java.math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 数学工具 用于计算各种数学相关的信息
 */
public class MathUtils {
    /**
     * 保留固定小数位，四舍五入
     *
     * @param value     原始值
     * @param precision 保留小数位
     * @return 处理后的值
     */
    public static double toFixed(double value, int precision) {
        // Rounds half away from zero, e.g. 2.345 with precision 2 gives 2.35.
        return toFixed(value, precision, RoundingMode.HALF_UP);
    }

    /**
     * 保留固定小数位
     *
     * @param value         原始值
     * @param precision     保留小数位
     * @param roundingMode  此参数指定如何对舍弃的数据进行处理
     * @return 处理后的值
     */
    public static double toFixed(double value, int precision, RoundingMode roundingMode) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 with precision 2 and HALF_UP
        // gives 2.68; the exact binary value of 2.675 is slightly lower and would give 2.67.
        return BigDecimal.valueOf(value).setScale(precision, roundingMode).doubleValue();
    }

    /**
     * 保留固定小数位，四舍五入
     *
     * @param value     原始值
     * @param precision 保留小数位
     * @return 处理后的值
     */
    public static double toFixed(long value, int precision) {
        return toFixed(value, precision, RoundingMode.HALF_UP);
    }

    /**
     * 保留固定小数位
     *
     * @param value         原始值
     * @param precision     保留小数位
     * @param roundingMode  此参数指定如何对舍弃的数据进行处理
     * @return 处理后的值
     */
    public static double toFixed(long value, int precision, RoundingMode roundingMode) {
        // A negative precision rounds to the left of the point, e.g. 1250 with precision -2 and
        // HALF_UP gives 1300.
        return BigDecimal.valueOf(value).setScale(precision, roundingMode).doubleValue();
    }

    /**
     * 保留固定小数位，四舍五入，并去除末尾的零
     *
     * @param value     原始值
     * @param precision 保留小数位
     * @return 处理后的值的字符串
     */
    public static String toFixedString(double value, int precision) {
        return toFixedString(value, precision, RoundingMode.HALF_UP);
    }

    /**
     * 保留固定小数位，并去除末尾的零
     *
     * @param value         原始值
     * @param precision     保留小数位
     * @param roundingMode  此参数指定如何对舍弃的数据进行处理
     * @return 处理后的值的字符串
     */
    public static String toFixedString(double value, int precision, RoundingMode roundingMode) {
        // Stripping 100.00 yields 1E+2, so toPlainString is needed to print "100"; 1.2000 prints
        // as "1.2".
        return BigDecimal.valueOf(value).setScale(precision, roundingMode).stripTrailingZeros().toPlainString();
    }

    /**
     * 保留固定小数位，四舍五入，并去除末尾的零
     *
     * @param value     原始值
     * @param precision 保留小数位
     * @return 处理后的值的字符串
     */
    public static String toFixedString(long value, int precision) {
        return toFixedString(value, precision, RoundingMode.HALF_UP);
    }

    /**
     * 保留固定小数位，并去除末尾的零
     *
     * @param value         原始值
     * @param precision     保留小数位
     * @param roundingMode  此参数指定如何对舍弃的数据进行处理
     * @return 处理后的值的字符串
     */
    public static String toFixedString(long value, int precision, RoundingMode roundingMode) {
        return BigDecimal.valueOf(value).setScale(precision, roundingMode).stripTrailingZeros().toPlainString();
    }

    /**
     * 数字是奇数
     *
     * @param value 原始值
     * @return 是否奇数
     */
    public static boolean isOdd(final int value) {
        // Masking the low bit also works for negative values, where value % 2 gives -1 for odd
        // numbers.
        return (value & 0x1) == 0x1;
    }

    /**
     * 整数的乘方 仅支持int类型和long类型
     *
     * @param radix 基数
     * @param power 幂指数
     * @return 计算的结果
     */
    public static long powIntegral(long radix, long power) {
        // A radix of 0 returns 0 before the power is checked, so any power, even a negative one,
        // gives 0 without an exception.
        if (radix == 0) {
            return 0;
        }
        if (power < 0) {
            throw new IllegalArgumentException(radix + "," + power);
        } else if (power == 0) {
            return 1;
        }
        // Multiplies power - 1 more times, e.g. radix 3 and power 4 give 3*3*3*3 = 81.
        long r = radix;
        for (; power > 1; power--) {
            r *= radix;
        }
        return r;
    }

    /**
     * 整数的乘方 仅支持int类型和long类型
     *
     * @param radix 基数
     * @param power 幂指数
     * @return 计算的结果
     */
    public static int powIntegral(int radix, int power) {
        if (radix == 0) {
            return 0;
        }
        if (power < 0) {
            throw new IllegalArgumentException(radix + "," + power);
        } else if (power == 0) {
            return 1;
        }
        int r = radix;
        for (; power > 1; power--) {
            r *= radix;
        }
        return r;
    }

    /**
     * Tests every integer from 2 up until count primes are found, so a count of 0 returns an empty
     * list, while a negative count makes the ArrayList constructor throw.
     */
    public static List<Integer> findPrimes(int count) {
        List<Integer> rs = new ArrayList<>(count);
        int num = 2;
        while (rs.size() < count) {
            if (isPrime(num)) {
                rs.add(num);
            }
            num++;
        }
        return rs;
    }

    public static boolean isPrime(int number) {
        if (number <= 1) { return false; }
        if (number <= 3) { return true; }
        if ((number & 1) == 0) {
            return false;
        }
        if (number%3 == 0) { return false; }
        // Only divisors up to the square root need testing; 2 and 3 were handled above.
        int top = (int)Math.sqrt(number);
        // An exact square such as 49 has its root as a divisor.
        if (top * top == number) { return false; }
        int j = 5;
        // j runs through every odd number from 5 to top, so every odd divisor above 3 is tried
        // before the loop ends.
        for (int i = 3; i <= top && j <= top; i+=2,j+=2) {
            if (number%i == 0) { return false; }
            if (number%j == 0) { return false; }
        }
        return true;
    }
}
