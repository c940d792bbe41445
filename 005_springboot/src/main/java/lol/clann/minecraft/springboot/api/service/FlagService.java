package lol.clann.minecraft.springboot.api.service;

import com.norvanor.utils.java.annotation.Nonnull;
import com.norvanor.utils.java.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Named flags that are registered by key and can be removed. Their values are read back as
 * strings, or converted to a requested class with an optional default.
 */
public interface FlagService {

    void register(@Nonnull String key);

    String unregister(@Nonnull String key);

    /**
     * Accepts any object, null included, while get and getAllFlags expose values as strings.
     */
    String set(@Nonnull String key, @Nullable Object value);

    String get(@Nonnull String key);

    <T> T get(@Nonnull String key, Class<T> tClass);

    <T> T get(@Nonnull String key, Class<T> tClass, T defaultVal);

    List<String> getAllFlagKeys();

    Map<String,String> getAllFlags();
}
