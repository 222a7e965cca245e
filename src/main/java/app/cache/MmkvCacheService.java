/*
 * Stores strings and booleans in MMKV's default instance, with each get and save delegating to a
 * decode or encode call.
 */
package app.cache;

import android.content.Context;

import com.galdetix.env.cache.ICacheService;
import com.tencent.mmkv.MMKV;

public class MmkvCacheService implements ICacheService {

    /**
     * Null until initialize runs; until then reads return the supplied default and saves are
     * dropped.
     */
    public MMKV mmkv;


    @Override
    public String get(String key, String defValue) {
        if (mmkv != null) {
            return mmkv.decodeString(key, defValue);
        }
        return defValue;
    }

    @Override
    public void save(String key, String value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    @Override
    public boolean get(String key, boolean defValue) {
        if (mmkv != null) {
            return mmkv.decodeBool(key, defValue);
        }
        return defValue;
    }

    @Override
    public void save(String key, boolean value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    @Override
    public MmkvCacheService initialize(Context context) {
        // MMKV must be initialized with a context before defaultMMKV can be obtained, so these two
        // calls must stay in this order.
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
        return this;
    }
}
