package com.norvanor.utils.java.hex;

public class HexUtils {

    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    public static String hexLowerCaseEncode(byte[] bytes) {
        return encode(bytes, LOWER);
    }

    public static String hexUpperCaseEncode(byte[] bytes) {
        return encode(bytes, UPPER);
    }

    private static String encode(byte[] bytes, char[] digits) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = digits[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = digits[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
