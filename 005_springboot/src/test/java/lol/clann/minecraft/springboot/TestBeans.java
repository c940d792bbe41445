/*
 * Builds a minimal Spring context once per JVM and registers it with SpringContext, so code under
 * test that fetches CacheService or ItemStackUtils statically finds working substitutes. Test
 * classes call init() before touching such code, and repeated calls do nothing.
 */
package lol.clann.minecraft.springboot;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.service.CacheService;

import org.springframework.context.support.GenericApplicationContext;

/**
 * A bare application context (no server, no framework start) holding the two beans that 005's
 * statics look up: a map-backed CacheService and an ItemStackUtils that answers the item JSON.
 */
public class TestBeans {

    /**
     * The fixed answer the ItemStackUtils proxy gives, letting tests compare hover JSON against a
     * known string.
     */
    public static final String ITEM_JSON = "{id:1s,Count:1b}";

    private static boolean ready;

    /**
     * Synchronized with the ready flag, so test classes running in any order or thread share one
     * context.
     */
    public static synchronized void init() {
        if (ready) {
            return;
        }
        ready = true;
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(CacheService.class, MapCacheService::new);
        // The dynamic proxy answers toJsonStringForRawMessage with ITEM_JSON whatever item it
        // gets, even null, and returns null from every other method.
        context.registerBean(ItemStackUtils.class, () -> (ItemStackUtils) Proxy.newProxyInstance(TestBeans.class.getClassLoader(),
                new Class[]{ItemStackUtils.class}, (proxy, method, args) -> method.getName().equals("toJsonStringForRawMessage") ? ITEM_JSON : null));
        context.refresh();
        // Handing the refreshed context to SpringContext makes its static bean lookups resolve
        // against these two beans.
        new SpringContext().contextPrepared(null, context);
    }

    /**
     * A plain HashMap cache with no expiry and no synchronization, enough for single-threaded
     * tests.
     */
    static class MapCacheService implements CacheService {
        private final Map<String, CacheItem> map = new HashMap<>();

        public void invalidate(String key) {
            map.remove(key);
        }

        public <T> void putCacheItem(String key, CacheItem<T> cacheItem) {
            map.put(key, cacheItem);
        }

        public <T> CacheItem<T> getCacheItem(String key) {
            return map.get(key);
        }

        public <T> void put(String key, T value) {
            // Wraps the value in a new CacheItem; setData's return is stored, so the chained
            // setter must return the item itself.
            map.put(key, new CacheItem<T>().setData(value));
        }

        public <T> T get(String key) {
            CacheItem<T> item = map.get(key);
            // A missing key gives null instead of failing on the absent item.
            return item == null ? null : item.getData();
        }
    }
}
