package com.norvanor.utils.java.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程内的键值上下文
 */
public class ThreadLocalContext {

    private static final ThreadLocal<Map<String, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    public static Object get(String key) {
        return CONTEXT.get().get(key);
    }

    public static void set(String key, Object value) {
        CONTEXT.get().put(key, value);
    }

    public static void remove(String key) {
        CONTEXT.get().remove(key);
    }
}
