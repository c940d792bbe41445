package com.norvanor.utils.java.math;

import com.norvanor.utils.java.math.prime.PrimeGenerator;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MathUtilsTest {

    @Test
    void toFixedRoundsHalfUpOnTheDecimalText() {
        assertEquals(2.35, MathUtils.toFixed(2.345, 2));
        assertEquals(2.68, MathUtils.toFixed(2.675, 2));
        assertEquals(-3.0, MathUtils.toFixed(-2.5, 0));
        assertEquals(2.67, MathUtils.toFixed(2.675, 2, RoundingMode.DOWN));
        assertEquals(1300.0, MathUtils.toFixed(1250L, -2));
        assertEquals("100", MathUtils.toFixedString(99.999, 2));
        assertEquals("1.2", MathUtils.toFixedString(1.2, 4));
        assertEquals("1200", MathUtils.toFixedString(1234L, -2, RoundingMode.DOWN));
    }

    @Test
    void powersAndParity() {
        assertEquals(81, MathUtils.powIntegral(3, 4));
        assertEquals(1L << 40, MathUtils.powIntegral(2L, 40L));
        assertEquals(1, MathUtils.powIntegral(7, 0));
        assertEquals(0, MathUtils.powIntegral(0, -1));
        assertThrows(IllegalArgumentException.class, () -> MathUtils.powIntegral(2, -1));
        assertTrue(MathUtils.isOdd(-3));
        assertFalse(MathUtils.isOdd(-4));
    }

    private static boolean naivePrime(int n) {
        if (n < 2) {
            return false;
        }
        for (int d = 2; d * d <= n; d++) {
            if (n % d == 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    void primesMatchTrialDivision() {
        List<Integer> expected = new ArrayList<>();
        for (int n = -5; n < 30000; n++) {
            assertEquals(naivePrime(n), MathUtils.isPrime(n), "isPrime(" + n + ")");
            if (naivePrime(n)) {
                expected.add(n);
            }
        }
        assertEquals(Arrays.asList(2, 3, 5, 7, 11, 13, 17, 19, 23, 29), MathUtils.findPrimes(10));
        assertEquals(expected, MathUtils.findPrimes(expected.size()));
        for (PrimeGenerator g : new PrimeGenerator[]{new PrimeGenerator(), new PrimeGenerator(0), new PrimeGenerator(1000)}) {
            for (int p : expected) {
                assertEquals(p, g.nextInt());
            }
            assertEquals(expected.size(), g.count());
        }
        assertThrows(IllegalArgumentException.class, () -> new PrimeGenerator(-1));
    }

    @Test
    void radixDigitsRoundTrip() {
        assertArrayEquals(new int[]{3, 2, 0, 1}, RadixUtils.toRadixRatios(1023, 10));
        assertArrayEquals(new int[0], RadixUtils.toRadixRatios(0, 10));
        assertArrayEquals(new int[]{-2, -1}, RadixUtils.toRadixRatios(-12, 10));
        for (long v : new long[]{1, 255, 123456789L, -98765L, Integer.MAX_VALUE}) {
            for (int radix : new int[]{2, 7, 16, 36}) {
                assertEquals(v, RadixUtils.valueOf(radix, RadixUtils.toRadixRatios(v, radix)));
            }
        }
        assertEquals(2, RadixUtils.numberAt(1023, 10, 1));
        assertEquals(0xC, RadixUtils.numberAt(0xABC, 16, 0));
        assertEquals("ff", RadixUtils.toString(255L, 16));
        assertThrows(IllegalArgumentException.class, () -> RadixUtils.toRadixRatios(5, 1));
    }
}
