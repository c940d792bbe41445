package com.norvanor.utils.java.map;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MapUtilsTest {

    private static Map<String, Integer> map() {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("a", 1);
        m.put("bb", 2);
        m.put("cc", 3);
        return m;
    }

    @Test
    void groupsExtractsAndComputes() {
        Map<Integer, Map<String, Integer>> groups = MapUtils.groupBy(map(), (k, v) -> k.length());
        assertEquals(1, groups.get(1).size());
        assertEquals(2, groups.get(2).size());
        assertEquals(Arrays.asList(3, 1, 3), MapUtils.extractValueList(map(), Arrays.asList("cc", "zz", "a", "cc")));
        assertEquals(2, MapUtils.extract(map(), Arrays.asList("a", "bb", "zz")).size());
        assertEquals(Integer.valueOf(20), MapUtils.computeValue(map(), (k, v) -> v * 10).get("bb"));
        assertEquals(Integer.valueOf(3), MapUtils.computeKey(map(), (k, v) -> k.toUpperCase()).get("CC"));
        assertTrue(MapUtils.compute(null, (k, v) -> k, (k, v) -> v).isEmpty());
        assertEquals(Integer.valueOf(1), MapUtils.filter(map(), (k, v) -> v < 2).get("a"));
        assertEquals("a", MapUtils.anyKey(map()));
        assertNull(MapUtils.anyValue(new HashMap<>()));
        assertTrue(MapUtils.isNullOrEmpty(null));
    }

    @Test
    void computeRejectsDuplicateMappedKeys() {
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> MapUtils.computeKey(map(), (k, v) -> k.length()));
        assertEquals("Duplicate key cc", e.getMessage());
    }

    @Test
    void mutatingHelpers() {
        Map<String, Integer> target = new HashMap<>();
        target.put("a", 100);
        MapUtils.putAllIfAbsent(map(), target);
        assertEquals(Integer.valueOf(100), target.get("a"));
        assertEquals(Integer.valueOf(2), target.get("bb"));
        MapUtils.putOrCreateAllIfAbsent(map(), target, (k, v) -> { throw new AssertionError(k); });

        MapUtils.removeIf(target, (k, v) -> v > 2);
        assertEquals(Collections.singleton("bb"), target.keySet());

        Map<String, List<Integer>> lists = new HashMap<>();
        lists.put("n", null);
        MapUtils.getOrCreate(lists, "n", () -> Arrays.asList(7));
        assertEquals(Arrays.asList(7), lists.get("n"));
        assertSame(lists.get("n"), MapUtils.getOrCreate(lists, "n", () -> null));
    }
}
