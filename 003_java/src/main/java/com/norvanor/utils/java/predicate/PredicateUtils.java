package com.norvanor.utils.java.predicate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class PredicateUtils {

    /**
     * 去重聚合
     * 用在 Predicate+Stream，如
     * list.stream().filter(PredicateUtils.distinctBy(DemoObject::getXXX))...
     *
     * @param mapper Mapper
     * @param <T> T
     * @param <R> R
     * @return Predicate
     */
    public static <T, R> Predicate<T> distinctBy(Function<T, R> mapper) {
        ConcurrentHashMap.KeySetView<Object, Boolean> set = ConcurrentHashMap.newKeySet();
        // Each returned predicate owns its own concurrent key set, so it passes only the first
        // item per mapped key and is safe in parallel streams.
        return item -> set.add(mapper.apply(item));
    }

}
