/*
 * String helpers. join renders each item through a mapper and puts the separator only between
 * items.
 */
package com.norvanor.utils.java.string;

import java.util.Iterator;
import java.util.function.Function;

public class StringUtils {

    /**
     * 由字符数组构造字符串; 调用方保证此后不再修改该数组
     */
    public static String newStringZeroCopy(char[] chars) {
        return new String(chars);
    }

    public static String join(String separator, Iterable<String> items) {
        return join(separator, items, Function.identity());
    }

    public static <T> String join(String separator, Iterable<T> items, Function<T, String> mapper) {
        StringBuilder sb = new StringBuilder();
        // The separator is written only when another item follows. So join(",", [a, b, c]) gives
        // a,b,c, and an empty iterable gives an empty string.
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            sb.append(mapper.apply(it.next()));
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
