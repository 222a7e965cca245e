/*
 * String and boolean overloads of get and save, picked by the default or value type, plus an
 * initialize step.
 */
package com.galdetix.env.cache;

import android.content.Context;

/**
 * Key/value store behind app.cache.CacheManager (MMKV or SharedPreferences).
 */
public interface ICacheService {

    String get(String key, String defValue);

    void save(String key, String value);

    boolean get(String key, boolean defValue);

    void save(String key, boolean value);

    /**
     * Returns an ICacheService, so calls can be chained onto initialization.
     */
    ICacheService initialize(Context context);
}
