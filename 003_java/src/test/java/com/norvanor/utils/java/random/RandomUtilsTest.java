package com.norvanor.utils.java.random;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RandomUtilsTest {

    @Test
    void stringsDrawFromTheirCandidates() {
        assertTrue(RandomUtils.nextNumberString(200).matches("[0-9]{200}"));
        assertTrue(RandomUtils.nextLetterLowerString(50).matches("[a-z]{50}"));
        assertTrue(RandomUtils.nextLetterUpperString(50).matches("[A-Z]{50}"));
        assertTrue(RandomUtils.nextLetterString(50).matches("[a-zA-Z]{50}"));
        assertTrue(RandomUtils.nextString(50).matches("[0-9a-zA-Z]{50}"));
        char[] abcde = "abcde".toCharArray();
        Set<Character> seen = new HashSet<>();
        for (char c : RandomUtils.nextString(500, abcde, 2, 5).toCharArray()) {
            seen.add(c);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList('c', 'd', 'e')), seen);
        assertTrue(RandomUtils.nextString(30, abcde, -3, 99).matches("[a-e]{30}"));
        assertEquals("", RandomUtils.nextString(5, abcde, 3, 3));
        assertEquals("", RandomUtils.nextString(0, abcde));
    }

    @Test
    void numbersAndArrays() {
        for (int i = 0; i < 1000; i++) {
            int v = RandomUtils.nextInt(7);
            assertTrue(v >= 0 && v < 7);
            double d = RandomUtils.nextDouble();
            assertTrue(d >= 0 && d < 1);
        }
        assertEquals(16, RandomUtils.nextBytes(16).length);
        assertEquals(0, RandomUtils.nextLongs(0).length);
        assertEquals(100, java.util.Arrays.stream(RandomUtils.nextLongs(100)).distinct().count());
        assertThrows(IllegalArgumentException.class, () -> RandomUtils.nextInt(0));
        assertThrows(NegativeArraySizeException.class, () -> RandomUtils.nextInts(-1));
    }
}
