/*
 * Holds named string flags in a map that accepts only keys registered beforehand, and reading or
 * setting an unregistered key throws IllegalStateException. Non-string values are stored as JSON
 * text and decoded again by the typed getters. Every method is synchronized on the service, so the
 * map is reached by one thread at a time.
 */
package lol.clann.minecraft.springboot.plugin.service;

import com.norvanor.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.service.FlagService;

import org.springframework.stereotype.Service;

@Service
public class FlagServiceImpl implements FlagService {

    private Map<String, String> cache = new HashMap<>();

    public synchronized void register(String key) {
        // Registering a key twice keeps its current value instead of resetting it to null.
        if (cache.containsKey(key)) {
            return;
        }
        cache.put(key, null);
    }

    public synchronized String unregister(String key){
        // Returns the stored value, or null both when the flag was unset and when it was never
        // registered.
        return cache.remove(key);
    }

    @Override
    public synchronized String set(String key, Object value) {
        if (!cache.containsKey(key)) {
            throw new IllegalStateException("请注册后再使用");
        }
        // Strings are stored as they are and all other objects as JSON; the typed get reads a
        // String type back as stored.
        if (value == null || value instanceof String) {
            // Like Map.put, returns the value that was replaced, or null.
            return cache.put(key, (String) value);
        }
        return cache.put(key, JsonUtils.writeValueAsString(value));
    }

    public synchronized <T> T get(String key, Class<T> type) {
        if (!cache.containsKey(key)) {
            throw new IllegalStateException("请注册后再使用");
        }
        String v = get(key);
        // A null value comes back as null for any type, and a String type skips JSON parsing, so
        // plain strings stored by set are returned unchanged.
        if (v == null || type == String.class) {
            return (T) v;
        }
        return JsonUtils.readValue(v, type);
    }

    public synchronized <T> T get(String key, Class<T> type, T defaultValue) {
        if (!cache.containsKey(key)) {
            throw new IllegalStateException("请注册后再使用");
        }
        // Calling the other synchronized getters here is allowed because Java locks are reentrant.
        T v = get(key, type);
        if (v == null) {
            return defaultValue;
        }
        return v;
    }

    @Override
    public synchronized String get(String key) {
        if (!cache.containsKey(key)) {
            throw new IllegalStateException("请注册后再使用");
        }
        return cache.get(key);
    }

    @Override
    public synchronized List<String> getAllFlagKeys() {
        // Returns copies, so callers can change the list or map without affecting the stored
        // flags.
        return new ArrayList<>(cache.keySet());
    }

    @Override
    public synchronized Map<String, String> getAllFlags() {
        return new HashMap<>(cache);
    }
}
