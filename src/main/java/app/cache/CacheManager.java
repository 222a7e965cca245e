/*
 * Wraps one key-value store behind a lazily created shared instance. The constructor first tries
 * an MMKV-backed service and, if that throws, falls back to a SharedPreferences-backed one,
 * keeping whichever succeeds in service. The get and put methods forward to that service and
 * swallow exceptions, so a failed read returns the default and a failed write is dropped.
 * getInstance needs AppContextHolder to hold a context first.
 */
package app.cache;

import android.content.Context;

import app.pelvonia.AppContextHolder;

import com.galdetix.env.cache.ICacheService;

public class CacheManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile CacheManager instance;

    /**
     * Stays null when both backends fail to initialize; all four accessors check for that and then
     * return the default or do nothing.
     */
    public ICacheService service;

    public CacheManager(Context context) {
        try {
            service = new MmkvCacheService().initialize(context);
        } catch (Throwable e) {
            e.printStackTrace();
            // fall back to SharedPreferences when MMKV is unavailable
            try {
                service = new SharedPrefsCacheService().initialize(context);
            } catch (Exception ex) {

            }
        }
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(AppContextHolder.getAppContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        String ret = defValue;
        try {
            if (service != null) {
                ret = service.get(key, defValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean ret = defValue;
        try {
            if (service != null) {
                ret = service.get(key, defValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void putString(String key, String value) {
        try {
            if (service != null) {
                service.save(key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            if (service != null) {
                service.save(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
