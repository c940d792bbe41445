package com.norvanor.utils.java.iterable;

import com.norvanor.utils.java.iterable.model.DifferenceView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class IterableUtilsTest {

    private final List<String> words = Arrays.asList("apple", "avocado", "banana", "cherry", "blueberry");

    @Test
    void groupsMapsAndPicks() {
        Map<Character, List<String>> groups = IterableUtils.groupingBy(words, w -> w.charAt(0));
        assertEquals(Arrays.asList("banana", "blueberry"), groups.get('b'));
        assertEquals(Arrays.asList(5, 7, 6, 9), IterableUtils.toDistinctedList(words, String::length));
        assertEquals(Arrays.asList("apple", "avocado", "banana", "blueberry"), IterableUtils.toDistinctedListBy(words, String::length));
        assertEquals(Arrays.asList('a', 'p'), IterableUtils.flatToList(Arrays.asList("ap", null), s -> s == null ? null : Arrays.asList(s.charAt(0), s.charAt(1))));
        assertEquals("cherry", IterableUtils.max(words));
        assertNull(IterableUtils.min(Collections.<String>emptyList()));
        assertEquals("banana", IterableUtils.findFirst(words, w -> w.startsWith("b")).get());
        assertTrue(IterableUtils.filter(null, w -> true).isEmpty());
        assertEquals(6, IterableUtils.toStream(words, null, Arrays.asList("x")).count());
        assertEquals(3, IterableUtils.count(() -> Arrays.asList(1, 2, 3).iterator()));
        assertEquals("c", IterableUtils.getLastElement(new LinkedList<>(Arrays.asList("a", "c"))));
        assertEquals("d", IterableUtils.getLastElement(new ArrayDeque<>(Arrays.asList("a", "d"))));
        assertNull(IterableUtils.getLastElement(new ArrayList<>()));
    }

    @Test
    void keyErrors() {
        assertThrows(IllegalStateException.class, () -> IterableUtils.toMap(words, w -> w.charAt(0)));
        NullPointerException e = assertThrows(NullPointerException.class, () -> IterableUtils.groupingBy(words, w -> null));
        assertEquals("element cannot be mapped to a null key", e.getMessage());
    }

    @Test
    void differenceKeepsRightElementInCommon() {
        DifferenceView<List<String>> v = IterableUtils.difference(Arrays.asList("a1", "b"), Arrays.asList("a2", "c"), s -> s.charAt(0));
        assertEquals(Arrays.asList("b"), v.getLeftOnly());
        assertEquals(Arrays.asList("a2"), v.getCommon());
        assertEquals(Arrays.asList("c"), v.getRightOnly());
        v = IterableUtils.difference(Arrays.asList("a"), Arrays.asList("a", "a"));
        assertEquals(Arrays.asList("a"), v.getCommon());
        assertEquals(Arrays.asList("a"), v.getRightOnly());
        assertEquals(Arrays.asList("x"), IterableUtils.difference(null, Arrays.asList("x")).getRightOnly());
    }

    @Test
    void distinctInPlaceKeepsFirst() {
        List<String> list = new ArrayList<>(Arrays.asList("b", "a", "b", "c", "a"));
        IterableUtils.distinct(list);
        assertEquals(Arrays.asList("b", "a", "c"), list);
        assertThrows(UnsupportedOperationException.class, () -> IterableUtils.distinct(Arrays.asList("x", "x")));
    }

    static class Stat {
        int count;
        String name;
        Stat(int count, String name) { this.count = count; this.name = name; }
    }

    @Test
    void sumAddsFieldsIntoContainer() {
        Stat container = new Stat(1, "total");
        IterableUtils.sum(Arrays.asList(new Stat(2, "x"), new Stat(3, "y")), container, f -> f.getType() == int.class,
                (field, before, obj, after) -> (Integer) before + (Integer) after);
        assertEquals(6, container.count);
        assertEquals("total", container.name);
    }

    @Test
    void aggregateHandsPartsToItems() {
        Map<Integer, List<String>> items = IterableUtils.toMap(Arrays.asList(1, 2), i -> i, i -> new ArrayList<>());
        IterableUtils.aggregate(items, Arrays.asList("1a", "2b", "1c", "3d"), s -> s.charAt(0) - '0', List::add);
        assertEquals(Arrays.asList("1a", "1c"), items.get(1));
        assertEquals(Arrays.asList("2b"), items.get(2));
        assertEquals(2, items.size());
    }
}
