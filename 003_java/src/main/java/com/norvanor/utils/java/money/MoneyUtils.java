/*
 * Converts a BigDecimal amount into its Chinese uppercase wording and splits a long total into
 * near-equal parts. The amount is split into a whole part and truncated cents. The whole part is
 * spelled digit by digit from the left, with units chosen by each digit's distance from the right,
 * and the cents are spelled separately. The character tables below supply every word used.
 */
package com.norvanor.utils.java.money;

import java.math.BigDecimal;

/**
 * 货币相关方法
 */

public class MoneyUtils {

    private static final BigDecimal one_hundred = BigDecimal.valueOf(100);

    /* ********************* 金额大写转换 ********************* */
    // 大写数字
    private static final String CN_ZERO = "零";
    private static final String CN_ONE = "壹";
    private static final String CN_TWO = "贰";
    private static final String CN_THREE = "叁";
    private static final String CN_FOUR = "肆";
    private static final String CN_FIVE = "伍";
    private static final String CN_SIX = "陆";
    private static final String CN_SEVEN = "柒";
    private static final String CN_EIGHT = "捌";
    private static final String CN_NINE = "玖";
    // 大写数字单位
    private static final String CN_TEN = "拾";
    private static final String CN_HUNDRED = "佰";
    private static final String CN_THOUSAND = "仟";
    private static final String CN_TEN_THOUSAND = "万";
    private static final String CN_HUNDRED_MILLION = "亿";
    private static final String CN_SYMBOL = "";
    private static final String CN_DOLLAR = "元";
    private static final String CN_TEN_CENT = "角";
    private static final String CN_CENT = "分";
    private static final String CN_INTEGER = "整";
    // 整数部分的数字与单位
    private static final String[] digits = {CN_ZERO, CN_ONE, CN_TWO, CN_THREE, CN_FOUR, CN_FIVE, CN_SIX, CN_SEVEN,
            CN_EIGHT, CN_NINE};
    private static final String[] radices = {CN_SYMBOL, CN_TEN, CN_HUNDRED, CN_THOUSAND};
    private static final String[] bigRadices = {CN_SYMBOL, CN_TEN_THOUSAND, CN_HUNDRED_MILLION};
    // 小数部分的单位
    private static final String[] decimals = {CN_TEN_CENT, CN_CENT};
    /**
     * BigDecimal.valueOf(double) keeps 99999999999.99 exactly, so at most 11 whole digits reach
     * the loop and quotient never exceeds 2, the last bigRadices index.
     */
    private static final BigDecimal MAXIMUM_NUMBER = BigDecimal.valueOf(99999999999.99d);

    /**
     * 将金额数字转换为中文大写
     */
    public static String toChineseUpperCase(BigDecimal money) {
        BigDecimal v = money;

        StringBuilder outputCharacters = new StringBuilder();

        if (v.signum() < 0) {//负数
            outputCharacters.append("负");
            v = v.abs();
        }
        if (v.compareTo(MAXIMUM_NUMBER) > 0) {
            throw new IllegalArgumentException("Too large a number to convert!");
        }

        long integral = v.longValue();
        // intValue truncates, so 1.239 gives 23 cents and any third decimal place is lost.
        int decimal = v.subtract(BigDecimal.valueOf(integral)).multiply(one_hundred).intValue();

        if (integral > 0) {
            //连续零的个数
            int zeroCount = 0;
            String s = Long.toString(integral);
            for (int i = 0; i < s.length(); i++) {
                int p = s.length() - i - 1;
                int d = s.charAt(i) - '0';
                // modulus picks 拾/佰/仟 within a group of four, and quotient picks 万 or 亿 when the
                // group boundary is reached.
                int quotient = p / 4;
                int modulus = p % 4;
                if (d == 0) {
                    //当前为0值
                    zeroCount++;
                } else {
                    //当前非0值
                    //先输出数字
                    if (zeroCount > 0) {
                        outputCharacters.append(digits[0]);
                    }
                    zeroCount = 0;
                    //再输出单位
                    outputCharacters.append(digits[d]).append(radices[modulus]);
                }
                //修正单位
                if (modulus == 0 && zeroCount < 4) {
                    outputCharacters.append(bigRadices[quotient]);
                }
            }
            outputCharacters.append(CN_DOLLAR);
        }

        if (decimal > 0) {//处理小数部分
            // Padding to two characters keeps index 0 for 角 and index 1 for 分.
            String s = decimal < 10 ? "0" + Long.toString(decimal) : Long.toString(decimal);
            for (int i = 0; i < s.length(); i++) {
                int d = s.charAt(i) - '0';
                int lastDigit = (s.charAt(s.length() - 1)) - '0';
                if (d == 0) {
                    //当前为0值
                    if (lastDigit != 0) {
                        outputCharacters.append(digits[d]);
                    }
                } else {
                    //当前非0值
                    outputCharacters.append(digits[d]).append(decimals[i]);
                }
            }
        }

        // Only a zero amount leaves the builder empty here, giving 零元整.
        if (outputCharacters.length() == 0) {
            outputCharacters.append(CN_ZERO).append(CN_DOLLAR);
        }
        if (decimal == 0) {
            outputCharacters.append(CN_INTEGER);
        }

        return outputCharacters.toString();
    }

    /**
     * 将金额数字平均分配
     *
     * @param total 需要平均的金额
     * @param num   要平分的数量
     * @return 平分后的数据
     */
    public static long[] average(long total, int num) {
        boolean isNegative = (total < 0);
        if (isNegative) {
            total = -total;
        }

        // num must be positive: zero makes the division throw ArithmeticException, and a negative
        // size makes the array allocation throw.
        long[] averages = new long[num];
        if (num == 1) {
            averages[0] = total;
        } else {
            long average = total / num;
            long left = total - average * num;
            for (int i = 0; i < num; i++) {
                // The remainder is spread one unit at a time over the first parts, so 10 over 3
                // gives [4, 3, 3], and -10 gives [-4, -3, -3].
                if (i < left) {
                    averages[i] = average + 1;
                } else {
                    averages[i] = average;
                }
            }
        }

        if (isNegative) {
            for (int i = 0; i < averages.length; i++) {
                averages[i] = -averages[i];
            }
        }
        return averages;
    }
}
