/*
 * Checks that a second item put under the same key replaces the first, so get returns the newer
 * data even though both items have the same lifetime.
 */
package lol.clann.minecraft.springboot.plugin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.TimeUnit;

import lol.clann.minecraft.springboot.api.model.CacheItem;

import org.junit.jupiter.api.Test;

class CacheServiceImplTest {

    @Test
    void anItemPutOverAnotherLivesItsOwnLifetime() {
        CacheServiceImpl cache = new CacheServiceImpl();
        // Expiry after creation is given in nanoseconds, here one minute.
        long minute = TimeUnit.MINUTES.toNanos(1);
        cache.putCacheItem("k", new CacheItem<String>().setData("a").setExpireAfterCreate(minute));
        cache.putCacheItem("k", new CacheItem<String>().setData("b").setExpireAfterCreate(minute));
        assertEquals("b", cache.<String>get("k"));
    }
}
