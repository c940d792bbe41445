/*
 * Checks BitUtils byte conversion, unsigned widening, bit reversal, binary formatting and small
 * bit predicates. Results are compared with fixed values and with JDK reference results.
 */
package com.norvanor.utils.java.bit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BitUtilsTest {

    @Test
    void littleEndianBytes() {
        // Little-endian order: the least significant byte, 0x04, comes first.
        assertArrayEquals(new byte[]{4, 3, 2, 1}, BitUtils.toBytes(0x01020304));
        // A one-byte array fills only the low byte and is not sign-extended, giving 128. Bytes
        // past the fourth are ignored, and null reads as 0.
        assertEquals(0x80, BitUtils.toInt(new byte[]{(byte) 0x80}));
        assertEquals(0x04030201, BitUtils.toInt(new byte[]{1, 2, 3, 4, 5}));
        assertEquals(0, BitUtils.toLong(null));
        // Round-trips values with all bits set, with only the sign bit set and with mixed bytes,
        // through both widths.
        for (long v : new long[]{-1L, Long.MIN_VALUE, 0x0102030405060708L, -123456789012345L}) {
            assertEquals(v, BitUtils.toLong(BitUtils.toBytes(v)));
            assertEquals((int) v, BitUtils.toInt(BitUtils.toBytes((int) v)));
        }
    }

    @Test
    void unsignedWidening() {
        // Widening masks off sign extension: (byte) -1 becomes 255, and int -1 becomes 4294967295.
        assertEquals(128, BitUtils.bitsToInt((byte) 0x80));
        assertEquals(255, BitUtils.bitsToInt((byte) -1));
        assertEquals(0x8000, BitUtils.bitsToInt((short) 0x8000));
        assertEquals(255L, BitUtils.bitsToLong((byte) -1));
        assertEquals(65535L, BitUtils.bitsToLong((short) -1));
        assertEquals(4294967295L, BitUtils.bitsToLong(-1));
        assertEquals(0xffffffff00000000L, BitUtils.mask_long_0xffffffff00000000);
        assertEquals(-1L, BitUtils.mask_long_0xffffffffffffffff);
    }

    @Test
    void reverseAndCounts() {
        // Covers all 65536 short values exhaustively. The reference result reverses the int and
        // keeps its top 16 (or 8) bits.
        for (int i = Short.MIN_VALUE; i <= Short.MAX_VALUE; i++) {
            assertEquals((short) (Integer.reverse(i) >>> 16), BitUtils.reverse((short) i));
            if (i >= Byte.MIN_VALUE && i <= Byte.MAX_VALUE) {
                assertEquals((byte) (Integer.reverse(i) >>> 24), BitUtils.reverse((byte) i));
            }
        }
        // Binary strings are padded with leading zeros to the type's full width.
        assertEquals("00000101", BitUtils.toBinaryFullString((byte) 5));
        assertEquals("1111111111111111", BitUtils.toBinaryFullString((short) -1));
        assertEquals(64, BitUtils.toBinaryFullString(1L).length());
        assertEquals(32, BitUtils.getHammingWeight(-1));
        assertEquals(3, BitUtils.getHammingWeight(0b10101));
        assertTrue(BitUtils.isPowerOf2(1024));
        assertFalse(BitUtils.isPowerOf2(0));
        // MIN_VALUE has a single set bit yet is expected not to count as a power of 2, and neither
        // does 0. isDiffSign treats 0 as non-negative.
        assertFalse(BitUtils.isPowerOf2(Integer.MIN_VALUE));
        assertTrue(BitUtils.isDiffSign(-1, 0));
        assertFalse(BitUtils.isDiffSign(-1, -5));
    }
}
