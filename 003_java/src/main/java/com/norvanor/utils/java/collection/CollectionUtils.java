/*
 * Reorders a collection in place, either by filtering it through
 * PredicateUtils.distinctBy(keyMapper) or by ranking elements by where their mapped key sits in a
 * reference collection. Both write back by clearing the collection and refilling it, so it must
 * support clear and add.
 */
package com.norvanor.utils.java.collection;

import com.norvanor.utils.java.common.model.SortWrpper;
import com.norvanor.utils.java.iterable.IterableUtils;
import com.norvanor.utils.java.predicate.PredicateUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CollectionUtils {

    public static <T> void distinctByKey(Collection<T> collections, Function<T, Object> keyMapper) {
        if (collections == null || collections.isEmpty()) {
            return;
        }
        // 防止冲突
        List<T> noConflict = collections.stream().filter(PredicateUtils.distinctBy(keyMapper)).collect(Collectors.toList());
        // The stream is fully collected before clear, since the same collection is then emptied
        // and refilled.
        collections.clear();
        collections.addAll(noConflict);
    }

    public static <T, K extends Object> void sortMissingAtFirst(Collection<T> collections, Collection<K> key, Function<T, K> mapper) {
        sort(collections, key, mapper, Integer.MIN_VALUE);
    }

    public static <T, K extends Object> void sortMissingAtLast(Collection<T> collections, Collection<K> key, Function<T, K> mapper) {
        sort(collections, key, mapper, Integer.MAX_VALUE);
    }

    private static <T, K extends Object> void sort(Collection<T> collections, Collection<K> key, Function<T, K> mapper, int missing) {
        if (collections == null || collections.isEmpty() || key == null || key.isEmpty()) {
            return;
        }
        // Ranks come from position in key, and a repeated key keeps its last position. Example:
        // key [b, a] with elements x→a, y→c, z→b gives z=0, x=1, and y the missing rank, MIN_VALUE
        // or MAX_VALUE.
        Map<K, Integer> sortMap = new HashMap<>();
        {
            int index = 0;
            for (K k : key) {
                sortMap.put(k, index++);
            }
        }
        List<SortWrpper<Integer, T>> list = IterableUtils.toList(collections, (c) -> {
            return new SortWrpper<>(sortMap.getOrDefault(mapper.apply(c), missing), c);
        });
        Collections.sort(list);
        collections.clear();
        for (SortWrpper<Integer, T> sortWrpper : list) {
            collections.add(sortWrpper.getData());
        }
    }
}
