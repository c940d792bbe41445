package com.norvanor.utils.java.map;

import com.norvanor.utils.java.iterable.IterableUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class MapUtils {
    /**
     * 将src中的键值对添加到target中,如果不存在的话
     * @param src
     * @param target
     * @param <K>
     * @param <V>
     */
    public static <K, V> void putAllIfAbsent(Map<K, V> src, Map<K, V> target) {
        // Existing target keys keep their value; src entries never overwrite them.
        src.forEach((k, v) -> target.putIfAbsent(k, v));
    }


    public static <K, V, T> void putOrCreateAllIfAbsent(Map<K, T> src, Map<K, V> target, BiFunction<K, T, V> generator) {
        // generator runs only for keys absent from target, so unused values are never built.
        src.forEach((k, v) -> target.computeIfAbsent(k, key -> generator.apply(k, v)));
    }

    /**
     * 将一个map根据指定的逻辑divide成多个map
     *
     * @param map
     * @param groupMapper 输出分组的key
     * @param <K>
     * @param <V>
     * @param <GroupKey>
     * @return
     */
    public static <K, V, GroupKey> Map<GroupKey, Map<K, V>> groupBy(Map<K, V> map,
                                                                    final BiFunction<K, V, GroupKey> groupMapper) {
        Map<GroupKey, Map<K, V>> resultMap = new HashMap<>();
        map.forEach((k, v) -> {
            GroupKey key = groupMapper.apply(k, v);
            // Groups are created lazily, so a group key maps only to a non-empty map.
            MapUtils.getOrCreate(resultMap, key, () -> new HashMap<>()).put(k, v);
        });
        return resultMap;
    }

    public static <K, V, T> List<T> toList(Map<K, V> map, BiFunction<K, V, T> mapper) {
        return map.entrySet().stream().map(entry -> mapper.apply(entry.getKey(), entry.getValue())).collect(Collectors.toList());
    }

    /**
     * 将map里面对应的key取出
     *
     * @param map
     * @param keys
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> Map<K, V> extract(Map<K, V> map, Iterable<K> keys) {
        // Collectors.toMap throws NullPointerException when a present key maps to null, and throws
        // on duplicate keys in the iterable.
        return IterableUtils.toStream(keys).filter(map::containsKey).collect(Collectors.toMap(k -> k, k -> map.get(k)));
    }

    /**
     * 将map里面对应的key取出yingshe成valueList
     *
     * @param map
     * @param keys
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> List<V> extractValueList(Map<K, V> map, Iterable<K> keys) {
        // Duplicate keys in the iterable produce duplicate values in the list, in iteration order.
        return IterableUtils.toStream(keys).filter(map::containsKey).map(map::get).collect(Collectors.toList());
    }

    /**
     * 将map里面对应的key取出yingshe成valueSet
     *
     * @param map
     * @param keys
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> Set<V> extractValueSet(Map<K, V> map, Iterable<K> keys) {
        return IterableUtils.toStream(keys).filter(map::containsKey).map(map::get).collect(Collectors.toSet());
    }

    /**
     * 获取一个key,不存在创建一个并且添加到map中
     *
     * @param map
     * @param key
     * @param valueCreator
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> V getOrCreate(Map<K, V> map, K key, Supplier<V> valueCreator) {
        // A key mapped to null is treated as absent, so its null is replaced by a newly created
        // value.
        V value = map.get(key);
        if (value == null) {
            value = valueCreator.get();
            map.put(key, value);
        }
        return value;
    }

    /**
     * 根据方法映射key生成一个新的map
     *
     * @param src
     * @param keyMapper
     * @param <K>
     * @param <V>
     * @param <T>
     * @return
     */
    public static <K, V, T> Map<T, V> computeKey(Map<K, V> src, BiFunction<K, V, T> keyMapper) {
        return compute(src, keyMapper, (k, v) -> v);
    }

    /**
     * 根据方法映射value生成新的map
     *
     * @param src
     * @param valueMapper
     * @param <K>
     * @param <V>
     * @param <R>
     * @return
     */
    public static <K, V, R> Map<K, R> computeValue(Map<K, V> src, BiFunction<K, V, R> valueMapper) {
        // Keys are unchanged, so the duplicate check can never fire here.
        return compute(src, (k, v) -> k, valueMapper);
    }

    /**
     * 根据方法映射k v生成新的map
     *
     * @param src
     * @param keyMapper
     * @param valueMapper
     * @param <K>
     * @param <V>
     * @param <T>
     * @param <R>
     * @return
     */
    public static <K, V, T, R> Map<T, R> compute(Map<K, V> src, BiFunction<K, V, T> keyMapper, BiFunction<K, V, R> valueMapper) {
        Map<T, R> result = new HashMap<>();
        // A null source yields an empty map instead of failing.
        if (src == null) {
            return result;
        }
        src.forEach((k, v) -> {
            // Collision is detected through the old value, so a prior null value is overwritten
            // silently; the message names the source key, not the mapped key.
            R replace = result.put(keyMapper.apply(k, v), valueMapper.apply(k, v));
            if (replace != null) {
                throw new IllegalStateException(String.format("Duplicate key %s", k));
            }
        });
        return result;
    }

    /**
     * 删除符合条件的map元素
     *
     * @param map
     * @param test
     * @param <K>
     * @param <V>
     */
    public static <K, V> void removeIf(Map<K, V> map, BiPredicate<K, V> test) {
        // Removal goes through the iterator to avoid ConcurrentModificationException while walking
        // the entries.
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<K, V> en = it.next();
            if (test.test(en.getKey(), en.getValue())) {
                it.remove();
            }
        }
    }

    /**
     * 保留符合条件的map元素
     *
     * @param map
     * @param test
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> Map<K, V> filter(Map<K, V> map, BiPredicate<K, V> test) {
        // Returns a new HashMap and leaves the input untouched; iteration order of the input is
        // not kept.
        Map<K, V> result = new HashMap<>();
        map.forEach((k, v) -> {
            if (test.test(k, v)) {
                result.put(k, v);
            }
        });
        return result;
    }

    /**
     * 获取任意值
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> V anyValue(Map<K, V> map) {
        Map.Entry<K, V> entry = anyEntry(map);
        return entry == null ? null : entry.getValue();
    }

    /**
     * 获取任意key
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> K anyKey(Map<K, V> map) {
        Map.Entry<K, V> entry = anyEntry(map);
        return entry == null ? null : entry.getKey();
    }

    /**
     * 获取任意entry
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> Map.Entry<K, V> anyEntry(Map<K, V> map) {
        if (map == null) {
            return null;
        }
        // Which entry comes first depends on the map's own iteration order.
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return null;
        }
        return it.next();
    }

    /**
     * 是否为空map
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> boolean isNullOrEmpty(Map<K, V> map) {
        // Treats null and size zero alike, so callers need no separate null check.
        return map == null || map.size() == 0;
    }
}
