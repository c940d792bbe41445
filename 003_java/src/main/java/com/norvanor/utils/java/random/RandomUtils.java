/*
 * Static helpers that draw random bytes, numbers, booleans, Gaussian values and strings from one
 * SecureRandom created when the class loads. The array variants allocate a container of the
 * requested length and fill it element by element through the single-value methods. The string
 * variants pick each character uniformly from a slice of a candidate array, and fixed digit and
 * letter sets serve as convenience inputs.
 */
package com.norvanor.utils.java.random;

import com.norvanor.utils.java.annotation.Nonnull;
import com.norvanor.utils.java.string.StringUtils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 随机数
 */
public class RandomUtils {

    /**
     * Shared by every method below and chosen once in the static block.
     */
    private static final SecureRandom random;

    static {
        SecureRandom r;
        try {
            // getInstanceStrong throws NoSuchAlgorithmException when no strong algorithm is
            // available, so the default constructor is the fallback.
            r = SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            // 使用系统自带的种子源
            r = new SecureRandom();
        }
        random = r;
    }

    /**
     * 随机因子
     */
    private static final char[] numbers = "0123456789".toCharArray();

    private static final char[] letters_lower = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    private static final char[] letters_upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static final char[] letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Holds 62 characters: digits, then lowercase, then uppercase. nextString(int) picks each one
     * with equal chance, 1 in 62.
     */
    private static final char[] common_chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /******* 随机 byte ********/

    public static byte[] nextBytes(int length) {
        // Length 0 returns a fresh empty array; a negative length makes the array allocation throw
        // NegativeArraySizeException.
        if (length == 0) {
            return new byte[0];
        }
        byte[] container = new byte[length];
        nextBytes(container);
        return container;
    }

    /**
     * Fills the caller's array in place, so the caller decides its length.
     */
    public static void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }

    /******* 随机 int ********/

    /**
     * 随机Int集合
     * @param length 长度
     * @return int[]
     */
    public static int[] nextInts(int length) {
        if (length == 0) {
            return new int[0];
        }
        int[] container = new int[length];
        nextInts(container);
        return container;
    }

    /**
     * 随机Int集合
     * @param container int[]
     */
    public static void nextInts(int[] container) {
        // A null container throws NullPointerException here, when its length is read.
        int length = container.length;
        for (int i = 0; i < length; i++) {
            // Each element is an independent full-range int, negative values included.
            container[i] = nextInt();
        }
    }

    public static int nextInt() {
        return random.nextInt();
    }

    /**
     * The bound must be positive, or IllegalArgumentException is thrown; results lie in [0,
     * bound).
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /******* 随机 long ********/

    /**
     * 随机Long集合
     * @param length 长度
     * @return long[]
     */
    public static long[] nextLongs(int length) {
        if (length == 0) {
            return new long[0];
        }
        long[] container = new long[length];
        nextLongs(container);
        return container;
    }

    public static void nextLongs(long[] container) {
        int length = container.length;
        for (int i = 0; i < length; i++) {
            // Each element covers the full signed long range.
            container[i] = nextLong();
        }
    }

    public static long nextLong() {
        return random.nextLong();
    }

    /******* 随机 float ********/

    public static float[] nextFloats(int length) {
        if (length == 0) {
            return new float[0];
        }
        float[] container = new float[length];
        nextFloats(container);
        return container;
    }

    public static void nextFloats(float[] container) {
        int length = container.length;
        for (int i = 0; i < length; i++) {
            container[i] = nextFloat();
        }
    }

    public static float nextFloat() {
        // Returns a value in [0.0, 1.0).
        return random.nextFloat();
    }

    /*******  随机 double ********/

    public static double[] nextDoubles(int length) {
        if (length == 0) {
            return new double[0];
        }
        double[] container = new double[length];
        nextDoubles(container);
        return container;
    }

    public static void nextDoubles(double[] container) {
        int length = container.length;
        for (int i = 0; i < length; i++) {
            container[i] = nextDouble();
        }
    }

    public static double nextDouble() {
        // Returns a value in [0.0, 1.0).
        return random.nextDouble();
    }

    /*******  随机 boolean ********/

    public static boolean[] nextBooleans(int length) {
        if (length == 0) {
            return new boolean[0];
        }
        boolean[] container = new boolean[length];
        nextBooleans(container);
        return container;
    }

    public static void nextBooleans(boolean[] container) {
        int length = container.length;
        for (int i = 0; i < length; i++) {
            // Each element is true or false with equal chance.
            container[i] = nextBoolean();
        }
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    /*******  高斯分布 ********/

    /**
     * 随机生成高斯分布数值
     * @return double值
     */
    public static double nextGaussian() {
        // Drawn from the standard normal distribution, with mean 0 and standard deviation 1.
        return random.nextGaussian();
    }

    /*******  随机 char ********/

    /**
     * 随机产生字符串
     * @param count         长度
     * @param candidates    候选因子
     * @param start         因子起始index
     * @param end           因子截止index
     * @return String
     */
    public static String nextString(int count, @Nonnull char[] candidates, int start, int end) {
        // A zero or negative count yields an empty string before candidates is read.
        if (count <= 0) {
            return "";
        }
        // Out-of-range bounds are clamped rather than rejected. For example, with 10 candidates,
        // start -3 and end 20 become 0 and 10; start 12 stays 12 while end clamps to 10, so the
        // next check returns an empty string.
        if (start < 0) {
            start = 0;
        }
        if (end > candidates.length) {
            end = candidates.length;
        }
        if (end <= start) {
            return "";
        }
        char[] chars = new char[count];
        int candidateLength = end - start;
        for (int i = 0; i < count; i++) {
            // nextInt(candidateLength) gives an offset from 0 to candidateLength - 1, shifted by
            // start. For example, start 2 and end 5 give offsets 0..2, which pick indexes 2..4, so
            // end is exclusive.
            chars[i] = candidates[random.nextInt(candidateLength) + start];
        }
        // chars is local and is not touched after this call.
        return StringUtils.newStringZeroCopy(chars);
    }

    /**
     * 随机产生字符串
     * @param count         长度
     * @param candidates    候选因子
     * @return String
     */
    public static String nextString(int count, @Nonnull char[] candidates) {
        // Uses the whole array; an empty array makes end equal start and returns an empty string.
        return nextString(count, candidates, 0, candidates.length);
    }

    /**
     * 随机产生字符串（因子为英文+数字）
     * @param count             长度
     * @return String
     */
    public static String nextString(int count) {
        // Draws from all 62 digits and letters.
        return nextString(count, common_chars);
    }

    /**
     * 随机产生字符串（因子为数字）
     * @param count             长度
     * @return String
     */
    public static String nextNumberString(int count) {
        return nextString(count, numbers);
    }

    /**
     * 随机产生字符串（因子为小写英文）
     * @param count             长度
     * @return String
     */
    public static String nextLetterLowerString(int count) {
        return nextString(count, letters_lower);
    }

    /**
     * 随机产生字符串（因子为大写英文）
     * @param count             长度
     * @return String
     */
    public static String nextLetterUpperString(int count) {
        return nextString(count, letters_upper);
    }

    /**
     * 随机产生字符串（因子为英文）
     * @param count             长度
     * @return String
     */
    public static String nextLetterString(int count) {
        return nextString(count, letters);
    }

}
