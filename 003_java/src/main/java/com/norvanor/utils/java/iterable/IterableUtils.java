/*
 * Static helpers that run over iterables, iterators, arrays and streams to count, compare, group,
 * aggregate, deduplicate and convert elements. Most conversions route their input through the
 * private toStream0 overloads, which turn a null Iterable or array into an empty stream, then
 * finish with a standard collector. The difference overloads share one private routine that
 * matches elements by a key and fills caller-chosen collections. The reflective sum writes into a
 * caller-supplied container, and distinct removes elements from the iterable it is given.
 */
package com.norvanor.utils.java.iterable;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.iterable.model.DifferenceView;
import com.norvanor.utils.java.iterable.model.ObjectSumFunction;
import com.norvanor.utils.java.map.MapUtils;
import com.norvanor.utils.java.predicate.PredicateUtils;
import com.norvanor.utils.java.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Holds no fields, so each method works only on its arguments and on what the callbacks it is
 * given do.
 */
public class IterableUtils {

    /**
     * Folds every element's fields into the matching fields of container, using sumFunction to
     * combine the running value with each element's value.
     */
    public static <T> void sum(Iterable<T> it, T container, Predicate<Field> fieldFilter, ObjectSumFunction<T> sumFunction) {
        if (it == null) {
            return;
        }
        if (IterableUtils.isNullOrEmpty(it)) {
            return;
        }
        // The field list comes from the first element's runtime class only, so every element and
        // the container must have those fields for the field get and set calls to succeed.
        T firstElement = IterableUtils.getFirstElement(it);
        List<Field> fields = ReflectUtils.getAllFields(firstElement.getClass(), fieldFilter);
        for (Field field : fields) {
            // Lets the later get and set calls reach non-public fields.
            field.setAccessible(true);
        }
        for (T t : it) {
            for (Field field : fields) {
                try {
                    Object appendValue = field.get(t);
                    Object currentValue = field.get(container);
                    // sumFunction receives the field, the container's current value, the source
                    // element and that element's value, and its result replaces the container's
                    // value. With an adding function, a container at 0 and elements holding 2 and
                    // 3: 0+2 gives 2, then 2+3 gives 5.
                    Object newValue = sumFunction.sum(field, currentValue, t, appendValue);
                    field.set(container, newValue);
                } catch (IllegalAccessException e) {
                    ExceptionUtils.throwException(e);
                }
            }
        }
    }

    /**
     * Consumes the iterator, so after this call it has no elements left to hand out.
     */
    public static <T> int count(Iterator<T> iterator) {
        if (iterator == null) {
            return 0;
        } else {
            int count = 0;
            while (iterator.hasNext()) {
                iterator.next();
                ++count;
            }
            return count;
        }
    }

    public static <T> int count(Iterable<T> iterable) {
        if (iterable == null) {
            return 0;
        } else if (iterable instanceof Collection) {
            return ((Collection)iterable).size();
        } else {
            int count = 0;
            for (T t : iterable) {
                ++count;
            }
            return count;
        }
    }


    /**
     * The Set overloads fill HashSets, so the three result sets have no defined order.
     */
    public static <T> DifferenceView<Set<T>> difference(Set<T> leftList, Set<T> rightList) {
        return difference(leftList, rightList, new HashSet<>(), new HashSet<>(), new HashSet<>(), Function.identity());
    }

    public static <T, K> DifferenceView<Set<T>> difference(Set<T> leftList, Set<T> rightList, Function<T, K> identityMapper) {
        return difference(leftList, rightList, new HashSet<>(), new HashSet<>(), new HashSet<>(), identityMapper);
    }

    public static <T, K> DifferenceView<List<T>> difference(List<T> leftList, List<T> rightList) {
        return difference(leftList, rightList, Function.identity());
    }

    /**
     * The List overloads fill ArrayLists. Left-only elements keep left order, and common and
     * right-only elements keep right order.
     */
    public static <T, K> DifferenceView<List<T>> difference(List<T> leftList, List<T> rightList, Function<T, K> identityMapper) {
        return difference(leftList, rightList, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), identityMapper);
    }


    /**
     * Splits two collections by identity key into left-only, common and right-only parts. A null
     * input counts as empty.
     */
    private static <C extends Collection<T>, T, K> DifferenceView<C> difference(
            Collection<T> leftList,
            Collection<T> rightList,
            C left,
            C common,
            C right,
            Function<T, K> identityMapper
    ) {
        leftList = leftList == null ? new ArrayList<>() : leftList;
        rightList = rightList == null ? new ArrayList<>() : rightList;
        // A later left element whose key is already in the map replaces the stored value but keeps
        // the key's first position. Only the last left element for each key can reach the result.
        Map<K, T> leftMap = new LinkedHashMap<>();
        for (T t : leftList) {
            leftMap.put(identityMapper.apply(t), t);
        }
        for (T t : rightList) {
            K k = identityMapper.apply(t);
            // Removing a matched key means a second right element with the same key goes to
            // rightOnly. With left [a1] and right [a2, a3], all keyed a, common is [a2], rightOnly
            // is [a3] and leftOnly is empty.
            if (leftMap.containsKey(k)) {
                leftMap.remove(k);
                // The common part holds the right-side element, not its left-side match.
                common.add(t);
            } else {
                right.add(t);
            }
        }
        // Only left elements whose keys no right element matched are still in the map.
        left.addAll(leftMap.values());
        return DifferenceView.<C>builder()
                .leftOnly(left)
                .common(common)
                .rightOnly(right)
                .build();
    }


    /**
     * Feeds the elements of each iterable to the consumer in argument order. A null varargs array
     * does nothing.
     */
    public static <T> void forEach(Consumer<T> consumer, Iterable<T>... its) {
        if (its == null) {
            return;
        }
        for (Iterable<T> it : its) {
            for (T t : it) {
                consumer.accept(t);
            }
        }
    }

    public static <T> void distinct(Iterable<T> it) {
        distinct(it, Function.identity());
    }

    /**
     * Deduplicates in place, keeping the first element for each key. The iterable's iterator must
     * support remove.
     */
    public static <T, K> void distinct(Iterable<T> it, Function<T, K> distinctKey) {
        if (it == null) {
            return;
        }
        Iterator<T> iterator = it.iterator();
        Set<K> set = new HashSet<>();
        while (iterator.hasNext()) {
            // Set.add returns false for a key already seen, and that element is then dropped. With
            // identity keys, [1, 2, 1, 3] becomes [1, 2, 3].
            if (!set.add(distinctKey.apply(iterator.next()))) {
                iterator.remove();
            }
        }
    }

    /**
     * Opens a new iterator on each call just to test for a first element.
     */
    public static <T> boolean isNullOrEmpty(Iterable<? extends T> it) {
        return it == null || !it.iterator().hasNext();
    }

    public static <T> boolean isNotNullOrEmpty(Iterable<? extends T> it) {
        return it != null && it.iterator().hasNext();
    }

    public static <T> T getLastElement(Iterable<T> it) {
        if (isNullOrEmpty(it)) {
            return null;
        }
        if (it instanceof List) {
            // A List that is also a Deque answers getLast directly. Other lists index their last
            // position.
            if (it instanceof Deque) {
                Deque<T> deque = (Deque<T>) it;
                return deque.getLast();
            }
            List<T> list = (List<T>) it;
            return list.get(list.size() - 1);
        }
        // Other iterables are walked in full. A null last element returns null, the same as an
        // empty input.
        T last = null;
        for (T t : it) {
            last = t;
        }
        return last;
    }

    /**
     * Returns null for a null or empty iterable, and also when the first element is itself null.
     */
    public static <T> T getFirstElement(Iterable<T> it) {
        if (it == null) {
            return null;
        }
        Iterator<T> iterator = it.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * A null iterable yields an empty list, because toStream maps null to an empty stream.
     */
    public static <T> List<T> filter(Iterable<T> it, Predicate<T> test) {
        return IterableUtils.toStream(it).filter(test).collect(Collectors.toList());
    }

    public static <T> Optional<T> findFirst(Iterable<T> it, Predicate<T> test) {
        return IterableUtils.toStream(it).filter(test).findFirst();
    }


    /**
     * Walks the target map and calls partSetter only for keys whose part is present and non-null.
     */
    public static <Item, Key, Part> void aggregate(Map<Key, Item> target, Map<Key, Part> partMap, BiConsumer<Item, Part> partSetter) {
        for (Map.Entry<Key, Item> entry : target.entrySet()) {
            Part part = partMap.get(entry.getKey());
            if (part != null) {
                partSetter.accept(entry.getValue(), part);
            }
        }
    }

    /**
     * Walks the parts. Several parts sharing a key call partSetter on the same item once each, in
     * iteration order.
     */
    public static <Item, Key, Part> void aggregate(Map<Key, Item> target, Iterable<Part> parts, Function<Part, Key> keyGetter, BiConsumer<Item, Part> partSetter) {
        for (Part part : parts) {
            Key key = keyGetter.apply(part);
            Item item = target.get(key);
            if (item != null) {
                partSetter.accept(item, part);
            }
        }
    }

    /**
     * Walks the items and skips any item whose key has no non-null part in the map.
     */
    public static <Item, Key, Part> void aggregate(Iterable<Item> target, Map<Key, Part> partMap, Function<Item, Key> keyGetter, BiConsumer<Item, Part> partSetter) {
        for (Item item : target) {
            Part part = partMap.get(keyGetter.apply(item));
            if (part == null) {
                continue;
            }
            partSetter.accept(item, part);
        }
    }

    /**
     * The single-mapper overloads group the elements themselves by passing the identity function
     * as the value mapper.
     */
    public static <T, R> Map<R, List<T>> groupingBy(Iterable<? extends T> it, Function<? super T, ? extends R> keyMapper) {
        return groupingBy(it, keyMapper, Function.identity());
    }

    public static <T, R> Map<R, List<T>> groupingBy(Iterator<? extends T> it, Function<? super T, ? extends R> keyMapper) {
        return groupingBy(it, keyMapper, Function.identity());
    }

    public static <T, R> Map<R, List<T>> groupingBy(T[] it, Function<? super T, ? extends R> keyMapper) {
        return groupingBy(it, keyMapper, Function.identity());
    }

    public static <T, R> Map<R, List<T>> groupingBy(Stream<? extends T> it, Function<? super T, ? extends R> keyMapper) {
        return groupingBy(it, keyMapper, Function.identity());
    }

    public static <T, K, V> Map<K, List<V>> groupingBy(Iterable<? extends T> it, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        return groupingBy(toStream(it), keyMapper, valueMapper);
    }

    public static <T, K, V> Map<K, List<V>> groupingBy(Iterator<? extends T> it, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        return groupingBy(toStream(it), keyMapper, valueMapper);
    }

    public static <T, K, V> Map<K, List<V>> groupingBy(T[] it, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        return groupingBy(toStream(it), keyMapper, valueMapper);
    }

    /**
     * Results go into a new HashMap, so key order is not defined.
     */
    public static <T, K, V> Map<K, List<V>> groupingBy(Stream<? extends T> it, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        return groupingBy(it, new HashMap<>(), keyMapper, valueMapper);
    }

    public static <T, K, V> Map<K, List<V>> groupingBy(Stream<? extends T> it, Map<K, List<V>> resultContainer, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        // A null key fails with a NullPointerException carrying the given message. Values are
        // appended, in stream order, to the list that MapUtils.getOrCreate returns for the key,
        // given ArrayList::new as the factory.
        it.forEach(t -> MapUtils.getOrCreate(resultContainer, Objects.requireNonNull(keyMapper.apply(t), "element cannot be mapped to a null key"), ArrayList::new)
                .add(valueMapper.apply(t)));
        return resultContainer;
    }


    /**
     * Array, iterable and iterator inputs are turned into streams and passed to the stream
     * overload.
     */
    public static <T, R, A> R collect(T[] it, Collector<? super T, A, R> collector) {
        return collect(toStream(it), collector);
    }

    public static <T, R, A> R collect(Iterable<T> it, Collector<? super T, A, R> collector) {
        return collect(toStream(it), collector);
    }

    public static <T, R, A> R collect(Iterator<T> it, Collector<? super T, A, R> collector) {
        return collect(toStream(it), collector);
    }

    public static <T, R, A> R collect(Stream<? extends T> it, Collector<? super T, A, R> collector) {
        return it.collect(collector);
    }


    /**
     * The identity overloads collect the elements unchanged.
     */
    public static <T> Set<T> toSet(Iterable<? extends T> it) {
        return toSet(it, Function.identity());
    }

    public static <T> Set<T> toSet(T[] it) {
        return toSet(it, Function.identity());
    }

    public static <T> Set<T> toSet(Stream<? extends T> it) {
        return toSet(it, Function.identity());
    }

    public static <T, R> Set<R> toSet(Iterable<? extends T> it, Function<? super T, ? extends R> func) {
        return toSet(toStream(it), func);
    }

    public static <T, R> Set<R> toSet(Iterable<? extends T> it, Function<? super T, ? extends R> func, Predicate<? super T> predicate) {
        return toSet(toStream(it), func, predicate);
    }

    public static <T, R> Set<R> toSet(T[] it, Function<? super T, ? extends R> func) {
        return toSet(toStream(it), func);
    }

    public static <T, R> Set<R> toSet(Stream<? extends T> it, Function<? super T, ? extends R> func) {
        // Mapped values that are equal collapse into one entry. Collectors.toSet makes no promise
        // about the set's type or mutability.
        return it.map(func).collect(Collectors.toSet());
    }

    public static <T, R> Set<R> toSet(Stream<? extends T> it, Function<? super T, ? extends R> func, Predicate<? super T> predicate) {
        // The predicate tests the original element before it is mapped.
        return it.filter(predicate).map(func).collect(Collectors.toSet());
    }

    public static <T, R> List<R> flatToList(Iterable<? extends T> it, Function<? super T, Iterable<R>> func) {
        return flatToList(toStream(it), func);
    }

    public static <T, R> List<R> flatToList(T[] it, Function<? super T, Iterable<R>> func) {
        return flatToList(toStream(it), func);
    }

    public static <T, R> List<R> flatToList(Stream<? extends T> it, Function<? super T, Iterable<R>> func) {
        // Each element's iterable is streamed through toStream, so a null iterable returned by
        // func adds nothing.
        return it.flatMap(item -> toStream(func.apply(item))).collect(Collectors.toList());
    }

    public static <T, R> Set<R> flatToSet(Iterable<? extends T> it, Function<? super T, Iterable<R>> func) {
        return flatToSet(toStream(it), func);
    }

    public static <T, R> Set<R> flatToSet(T[] it, Function<? super T, Iterable<R>> func) {
        return flatToSet(toStream(it), func);
    }

    public static <T, R> Set<R> flatToSet(Stream<? extends T> it, Function<? super T, Iterable<R>> func) {
        return it.flatMap(item -> toStream(func.apply(item))).collect(Collectors.toSet());
    }

    /**
     * The identity overloads copy the elements into a new list in encounter order.
     */
    public static <T> List<T> toList(Iterable<? extends T> it) {
        return toList(it, Function.identity());
    }

    public static <T> List<T> toList(T[] it) {
        return toList(it, Function.identity());
    }

    public static <T> List<T> toList(Stream<? extends T> it) {
        return toList(it, Function.identity());
    }


    public static <T, R> List<R> toList(Iterable<? extends T> it, Function<? super T, R> func) {
        return toList(toStream(it), func);
    }

    public static <T, R> List<R> toList(T[] it, Function<? super T, R> func) {
        return toList(toStream(it), func);
    }

    public static <T, R> List<R> toList(Stream<? extends T> it, Function<? super T, R> func) {
        return it.map(func).collect(Collectors.toList());
    }

    public static <T> List<T> toDistinctedList(Iterable<? extends T> it) {
        // Keeps the first of each group of equal elements and preserves encounter order.
        return toStream(it).distinct().collect(Collectors.toList());
    }

    public static <T, R> List<R> toDistinctedList(Iterable<? extends T> it, Function<? super T, R> func) {
        return toDistinctedList(toStream(it), func);
    }

    public static <T, R> List<R> toDistinctedList(Stream<? extends T> it, Function<? super T, R> func) {
        // Distinctness is judged on the mapped values, and the mapped values are returned.
        return it.map(func).distinct().collect(Collectors.toList());
    }

    public static <T, R> List<T> toDistinctedListBy(Iterable<? extends T> it, Function<? super T, R> func) {
        return toDistinctedListBy(toStream(it), func);
    }

    /**
     * Unlike toDistinctedList, returns the original items, keeping each one that the
     * PredicateUtils.distinctBy(func) test accepts, in encounter order.
     */
    public static <T, R> List<T> toDistinctedListBy(Stream<? extends T> it, Function<? super T, R> func) {
        List<T> list = new ArrayList<>();
        Predicate<? super T> test = PredicateUtils.distinctBy(func);
        it.forEach(item -> {
            if (test.test(item)) {
                list.add(item);
            }
        });
        return list;
    }

    /**
     * The single-mapper overloads store each element itself under its key.
     */
    public static <T, R> Map<R, T> toMap(Iterable<? extends T> it, Function<? super T, ? extends R> keyMapper) {
        return toMap(it, keyMapper, Function.identity());
    }

    public static <T, R> Map<R, T> toMap(T[] it, Function<? super T, ? extends R> keyMapper) {
        return toMap(it, keyMapper, Function.identity());
    }

    public static <T, R> Map<R, T> toMap(Stream<? extends T> it, Function<? super T, ? extends R> keyMapper) {
        return toMap(it, keyMapper, Function.identity());
    }

    public static <T, R, X> Map<R, X> toMap(Iterable<? extends T> it, Function<? super T, ? extends R> keyMapper, Function<? super T, ? extends X> valueMapper) {
        // Calls toStream0 directly, which also turns a null iterable into an empty map.
        return toMap(toStream0(it), keyMapper, valueMapper);
    }

    public static <T, R, X> Map<R, X> toMap(T[] it, Function<? super T, ? extends R> keyMapper, Function<? super T, ? extends X> valueMapper) {
        return toMap(toStream(it), keyMapper, valueMapper);
    }

    public static <T, R, X> Map<R, X> toMap(Stream<? extends T> it, Function<? super T, ? extends R> keyMapper, Function<? super T, ? extends X> valueMapper) {
        // Collectors.toMap throws IllegalStateException on a repeated key and NullPointerException
        // on a null value.
        return it.collect(Collectors.toMap(keyMapper, valueMapper));
    }

    /**
     * Concatenates the iterators' elements in argument order.
     */
    @SafeVarargs
    public static <T> Stream<T> toStream(Iterator<T> it, Iterator<T>... its) {
        Stream<T> stream = toStream0(it);
        // The varargs array is null only when a caller passes null explicitly. The first source is
        // then returned alone.
        if (its == null) {
            return stream;
        }
        for (Iterator<T> ts : its) {
            stream = Stream.concat(stream, toStream0(ts));
        }
        return stream;

    }

    /**
     * Any null iterable, first or later, adds no elements, because toStream0 maps it to an empty
     * stream.
     */
    @SafeVarargs
    public static <T> Stream<T> toStream(Iterable<T> it, Iterable<T>... its) {
        Stream<T> stream = toStream0(it);
        if (its == null) {
            return stream;
        }
        for (Iterable<T> ts : its) {
            stream = Stream.concat(stream, toStream0(ts));
        }
        return stream;
    }

    @SafeVarargs
    public static <T> Stream<T> toStream(T[] it, T[]... its) {
        // Null arrays likewise add no elements.
        Stream<T> stream = toStream0(it);
        if (its == null) {
            return stream;
        }
        for (T[] ts : its) {
            stream = Stream.concat(stream, toStream0(ts));
        }
        return stream;
    }

    @SafeVarargs
    public static <T> Stream<T> toStream(Stream<T> s, Stream<T>... ss) {
        // A null first stream is replaced by an empty one, and later streams are appended in
        // order.
        Stream<T> stream = s == null ? Stream.empty() : s;
        for (Stream ts : ss) {
            stream = Stream.concat(stream, ts);
        }
        return stream;
    }

    private static <T> Stream<T> toStream0(Iterator<T> it) {
        // The ORDERED flag keeps iterator order, and false makes the stream sequential.
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(it, Spliterator.ORDERED), false);
    }

    private static <T> Stream<T> toStream0(Iterable<T> it) {
        if (it == null) {
            return Stream.empty();
        }
        // Uses the iterable's own spliterator, so the characteristics it reports carry over to the
        // stream.
        return StreamSupport.stream(it.spliterator(), false);
    }

    private static <T> Stream<T> toStream0(T[] it) {
        if (it == null) {
            return Stream.empty();
        }
        return StreamSupport.stream(Arrays.spliterator(it), false);
    }


    /**
     * The natural-order overloads compare through the raw Comparable.compareTo.
     */
    public static <T extends Comparable> T max(Iterable<? extends T> it) {
        return max(it, Comparable::compareTo);
    }

    public static <T extends Comparable> T max(T[] it) {
        return max(it, Comparable::compareTo);
    }

    public static <T extends Comparable> T max(Stream<? extends T> it) {
        return max(it, Comparable::compareTo);
    }

    public static <T> T max(Iterable<T> it, Comparator<T> comparator) {
        return max(toStream(it), comparator);
    }

    public static <T> T max(T[] it, Comparator<T> comparator) {
        return max(toStream(it), comparator);
    }

    public static <T> T max(Stream<T> it, Comparator<T> comparator) {
        // An empty input yields null. Stream.max throws NullPointerException when the largest
        // element is null.
        return it.max(comparator).orElse(null);
    }

    public static <T extends Comparable> T min(Iterable<? extends T> it) {
        return min(it, Comparable::compareTo);
    }

    public static <T extends Comparable> T min(T[] it) {
        return min(it, Comparable::compareTo);
    }

    public static <T extends Comparable> T min(Stream<? extends T> it) {
        return min(it, Comparable::compareTo);
    }

    public static <T> T min(Iterable<T> it, Comparator<T> comparator) {
        return min(toStream(it), comparator);
    }

    public static <T> T min(T[] it, Comparator<T> comparator) {
        return min(toStream(it), comparator);
    }

    public static <T> T min(Stream<T> it, Comparator<T> comparator) {
        // An empty input yields null. Stream.min throws NullPointerException when the smallest
        // element is null.
        return it.min(comparator).orElse(null);
    }
}
