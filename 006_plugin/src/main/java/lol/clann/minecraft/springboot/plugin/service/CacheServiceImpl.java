/*
 * Keeps keyed CacheItem entries in one Caffeine cache whose expiry is set per entry by the item's
 * own settings. On creation the item is stamped with the current time and lives for its
 * expire-after-create duration. On update and read, the item's own duration is used when it is not
 * -1. Otherwise the entry keeps counting down to the original creation deadline, and the remaining
 * time is written into the item. When an entry leaves the cache, its lifetime is set to zero.
 */
package lol.clann.minecraft.springboot.plugin.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Expiry;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.github.benmanes.caffeine.cache.RemovalListener;

import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.service.CacheService;

import org.checkerframework.checker.index.qual.NonNegative;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.springframework.stereotype.Service;

@Service
public class CacheServiceImpl implements CacheService {

    /**
     * Caffeine passes and expects times in nanoseconds, so every duration returned here and stored
     * on a CacheItem is in that unit.
     */
    private final Cache<String, CacheItem> cache = Caffeine.newBuilder()
            .expireAfter(new Expiry<String, CacheItem>() {
                @Override
                public long expireAfterCreate(@NonNull String key, @NonNull CacheItem value, long currentTime) {
                    // This created stamp is the point from which the update and read callbacks
                    // later measure the remaining lifetime.
                    value.setCreated(currentTime);
                    return value.getExpireAfterCreate();
                }
                @Override
                public long expireAfterUpdate(@NonNull String key, @NonNull CacheItem value, long currentTime, @NonNegative long currentDuration) {
                    if (value.getExpireAfterUpdate() != -1) {
                        return value.getExpireAfterUpdate();
                    }
                    // A new item put over an existing entry was never created: its lifetime starts now.
                    if (value.getCreated() == 0) {
                        value.setCreated(currentTime);
                    }
                    // Example: an item created at 100 with an expire-after-create of 50 and
                    // replaced at 130 gets a lifetime of 20, so an update without its own duration
                    // never moves the original deadline.
                    value.setLifeTime(value.getCreated() + value.getExpireAfterCreate() - currentTime);
                    return value.getLifeTime();
                }
                @Override
                public long expireAfterRead(@NonNull String key, @NonNull CacheItem value, long currentTime, @NonNegative long currentDuration) {
                    if (value.getExpireAfterRead() != -1) {
                        return value.getExpireAfterRead();
                    }
                    // A read extends the entry only when the item sets its own read duration;
                    // otherwise the same deadline of created time plus duration, minus now, is
                    // kept.
                    value.setLifeTime(value.getCreated() + value.getExpireAfterCreate() - currentTime);
                    return value.getLifeTime();
                }
            })
            .removalListener(new RemovalListener<String, CacheItem>() {
                @Override
                public void onRemoval(@Nullable String key, @Nullable CacheItem value, @NonNull RemovalCause cause) {
                    // A lifetime of 0 lets any code still holding the item see that it has left
                    // the cache, whatever the removal cause.
                    value.setLifeTime(0);
                }
            })
            .build();

    public void invalidate(String key) {
        cache.invalidate(key);
    }

    @Override
    public <T> void putCacheItem(String key, CacheItem<T> item) {
        cache.put(key, item);
    }

    @Override
    public <T> CacheItem<T> getCacheItem(String key) {
        return cache.getIfPresent(key);
    }

    /**
     * Wraps bare data in a fresh CacheItem, so its expiry comes from that item's default settings.
     */
    public <T> void put(String key, T data) {
        CacheItem<T> item = new CacheItem<>();
        item.setData(data);
        cache.put(key, item);
    }

    public <T> T get(String key) {
        CacheItem item = cache.getIfPresent(key);
        // The cast is unchecked; if the caller asks for the wrong type, the ClassCastException
        // appears where the result is used.
        return item == null ? null : (T) item.getData();
    }
}
