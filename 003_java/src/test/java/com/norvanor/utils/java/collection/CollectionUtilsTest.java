/*
 * Checks key-order sorting and key-based de-duplication in CollectionUtils on small string lists
 * keyed by their first character.
 */
package com.norvanor.utils.java.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CollectionUtilsTest {

    @Test
    void sortsByKeyOrder() {
        List<String> keys = Arrays.asList("c", "a", "b");
        List<String> list = new ArrayList<>(Arrays.asList("a1", "x1", "b1", "c1", "a2", "y1"));
        CollectionUtils.sortMissingAtLast(list, keys, s -> s.substring(0, 1));
        // The keys order elements c, a, b. Elements with unlisted keys go last here and first in
        // the next call, and they keep their relative order, as a1 and a2 do.
        assertEquals(Arrays.asList("c1", "a1", "a2", "b1", "x1", "y1"), list);
        CollectionUtils.sortMissingAtFirst(list, keys, s -> s.substring(0, 1));
        assertEquals(Arrays.asList("x1", "y1", "c1", "a1", "a2", "b1"), list);
        // a key listed twice takes its last position
        CollectionUtils.sortMissingAtLast(list, Arrays.asList("a", "b", "a"), s -> s.substring(0, 1));
        assertEquals(Arrays.asList("b1", "a1", "a2", "x1", "y1", "c1"), list);
    }

    @Test
    void distinctByKeyKeepsFirst() {
        List<String> list = new ArrayList<>(Arrays.asList("a1", "b1", "a2", "c1", "b2"));
        CollectionUtils.distinctByKey(list, s -> s.charAt(0));
        // Only the first element for each key survives, so a2 and b2 are removed.
        assertEquals(Arrays.asList("a1", "b1", "c1"), list);
    }
}
