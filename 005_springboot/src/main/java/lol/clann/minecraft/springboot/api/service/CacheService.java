/*
 * Keyed cache contract. Values go in either bare through put or wrapped in a CacheItem that
 * carries expiry settings, and both lookups may return null.
 */
package lol.clann.minecraft.springboot.api.service;

import javax.annotation.Nullable;

import lol.clann.minecraft.springboot.api.model.CacheItem;

public interface CacheService {

    void invalidate(String key);

    <T> void putCacheItem(String key, CacheItem<T> cacheItem);

    @Nullable
    <T> CacheItem<T> getCacheItem(String key);

    <T> void put(String key, T value);

    @Nullable
    <T> T get(String key);
}
