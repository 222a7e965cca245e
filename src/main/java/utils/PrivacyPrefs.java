/*
 * Reads and writes boolean switches in one private preferences file.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdetix.epermission.EPermission;

/**
 * Stored function switch states, in the preferences file "pms_privacy" of the context that
 * EPermission.init was given.
 */
public final class PrivacyPrefs {

    public static final String NAME = "pms_privacy";

    private PrivacyPrefs() {
    }

    /**
     * Looked up on each call, so nothing is held before EPermission can supply its context; the
     * platform caches the preferences instance per name.
     */
    private static SharedPreferences prefs() {
        return EPermission.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes asynchronously, but a getBoolean right after already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
