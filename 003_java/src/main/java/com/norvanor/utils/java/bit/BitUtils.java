/*
 * Static helpers that convert between primitive integers and little-endian byte arrays, widen
 * signed values to unsigned ones, reverse bit order, render binary strings and test sign, bit
 * count and powers of two. The long masks are built in the static block and read by
 * bitsToLong(int), and the full-string methods pad their output through ensureLength.
 */
package com.norvanor.utils.java.bit;

public class BitUtils {

    public static final byte mask_byte_0xff = (byte) 0xff;

    public static final short mask_short_0xffff = (short) 0xffff;

    public static final int mask_int_0xffffffff = 0xffffffff;

    public static final long mask_long_0x00000000ffffffff;
    public static final long mask_long_0xffffffff00000000;
    public static final long mask_long_0xffffffffffffffff;

    static {
        // Builds 0xffffffff in long arithmetic, so there is no sign extension: 0x7fffffff shifted
        // left once, plus 1. Shifting that by 32 gives the high mask, and OR'ing both sets all 64
        // bits.
        long v = Integer.MAX_VALUE;
        v = (v << 1) | 0x01;

        mask_long_0x00000000ffffffff = v;
        mask_long_0xffffffff00000000 = mask_long_0x00000000ffffffff << 32;
        mask_long_0xffffffffffffffff = (mask_long_0x00000000ffffffff << 32) | mask_long_0x00000000ffffffff;
    }

    /**
     * Little-endian over at most four bytes, with index 0 lowest. Extra bytes are ignored, null or
     * empty gives 0, and the 0xff mask stops sign bits, e.g. {0x01, 0x02} gives 0x0201 = 513.
     */
    public static int toInt(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        int v = 0;
        int length = Math.min(bytes.length, 4);
        for (int i = 0; i < length; i++) {
            v |= ((((int) bytes[i]) & 0xff) << (i * 8));
        }
        return v;
    }

    /**
     * Same rule over eight bytes. Widening to long before shifting matters, because an int shift
     * by 32 or more wraps.
     */
    public static long toLong(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        long v = 0;
        int length = Math.min(bytes.length, 8);
        for (int i = 0; i < length; i++) {
            v |= ((((long) bytes[i]) & 0xff) << (i * 8));
        }
        return v;
    }

    public static byte[] toBytes(int v) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) v;
        bytes[1] = (byte) (v >>> 8);
        bytes[2] = (byte) (v >>> 16);
        bytes[3] = (byte) (v >>> 24);
        return bytes;
    }

    public static byte[] toBytes(long v) {
        final byte[] bytes = new byte[8];
        bytes[0] = (byte) v;
        bytes[1] = (byte) (v >>>= 8);
        bytes[2] = (byte) (v >>>= 8);
        bytes[3] = (byte) (v >>>= 8);
        bytes[4] = (byte) (v >>>= 8);
        bytes[5] = (byte) (v >>>= 8);
        bytes[6] = (byte) (v >>>= 8);
        bytes[7] = (byte) (v >>>= 8);
        return bytes;
    }

    public static int bitsToInt(byte value) {
        return value & 0xff;
    }

    public static int bitsToInt(short value) {
        return value & 0xffff;
    }

    public static long bitsToLong(byte value) {
        return value & 0xff;
    }

    public static long bitsToLong(short value) {
        return value & 0xffff;
    }

    public static long bitsToLong(int value) {
        // The int is sign-extended before the AND, so the mask is what turns -1 into 4294967295.
        return mask_long_0x00000000ffffffff & value;
    }

    /**
     * Swaps adjacent bits, then pairs, then nibbles within the low eight bits, so 0x01 becomes
     * 0x80.
     */
    public static byte reverse(byte b) {
        int i = b & 0xff;
        i = (i & 0x5555) << 1 | (i >>> 1) & 0x5555;
        i = (i & 0x3333) << 2 | (i >>> 2) & 0x3333;
        i = (i & 0x0F0F) << 4 | (i >>> 4) & 0x0F0F;
        return (byte) i;
    }

    public static short reverse(short s) {
        int i = s & 0xffff;
        i = (i & 0x5555) << 1 | (i >>> 1) & 0x5555;
        i = (i & 0x3333) << 2 | (i >>> 2) & 0x3333;
        i = (i & 0x0F0F) << 4 | (i >>> 4) & 0x0F0F;
        i = (i & 0x00FF) << 8 | (i >>> 8);
        return (short) i;
    }

    public static int reverse(int i) {
        return Integer.reverse(i);
    }

    public static long reverse(long l) {
        return Long.reverse(l);
    }

    /**
     * Masking keeps a negative byte to eight digits, e.g. -1 gives 11111111; leading zeros are
     * dropped.
     */
    public static String toBinaryString(byte value) {
        return Integer.toBinaryString(value & 0xff);
    }

    public static String toBinaryFullString(byte value) {
        return ensureLength(toBinaryString(value), 8);
    }

    public static String toBinaryString(short value) {
        return Integer.toBinaryString(value & 0xffff);
    }

    public static String toBinaryFullString(short value) {
        return ensureLength(toBinaryString(value), 16);
    }

    public static String toBinaryString(int value) {
        return Integer.toBinaryString(value);
    }

    public static String toBinaryFullString(int value) {
        return ensureLength(toBinaryString(value), 32);
    }

    public static String toBinaryString(long value) {
        return Long.toBinaryString(value);
    }

    public static String toBinaryFullString(long value) {
        return ensureLength(toBinaryString(value), 64);
    }

    public static boolean isDiffSign(int a, int b) {
        return (a ^ b) < 0;
    }

    /**
     * Each step clears the lowest set bit, so the loop runs once per set bit; -1 takes 32 steps.
     */
    public static int getHammingWeight(int n) {
        int m = 0;
        while (n != 0) { // 7 111 6 110 4 100 0 000
            n &= (n - 1);
            m++;
        }
        return m;
    }

    /**
     * The guard is needed because 0 and Integer.MIN_VALUE also give n & (n - 1) == 0.
     */
    public static boolean isPowerOf2(int n) {
        if (n <= 0) {
            return false;
        }
        return (n & (n - 1)) == 0;
    }

    private static String ensureLength(String str, int length) {
        if (str.length() == length) {
            return str;
        }
        int append = length - str.length();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < append; i++) {
            sb.append('0');
        }
        sb.append(str);
        return sb.toString();
    }
}
