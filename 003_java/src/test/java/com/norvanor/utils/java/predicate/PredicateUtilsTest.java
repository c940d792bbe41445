package com.norvanor.utils.java.predicate;

import com.norvanor.utils.java.function.Int2LongFunction;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PredicateUtilsTest {

    @Test
    void distinctByPassesFirstPerKey() {
        Predicate<String> p = PredicateUtils.distinctBy(String::length);
        assertTrue(p.test("ab"));
        assertFalse(p.test("cd"));
        assertTrue(PredicateUtils.<String, Integer>distinctBy(String::length).test("cd"));
        // one key set per predicate, safe in a parallel stream
        List<Integer> kept = IntStream.range(0, 20000).boxed().parallel()
                .filter(PredicateUtils.distinctBy(i -> i % 100)).collect(Collectors.toList());
        assertEquals(100, kept.size());
    }

    @Test
    void primitiveFunctionalTypes() {
        IntPredicate even = v -> (v & 1) == 0;
        Int2LongFunction widen = i -> i * 3_000_000_000L;
        assertTrue(even.test(4));
        assertEquals(6_000_000_000L, widen.apply(2));
    }
}
