/*
 * Hands out IPrefAccessor objects over a named private preference file opened through the
 * application context. A new wrapper comes with each call, but wrappers of one name share the same
 * underlying preferences.
 */
package com.pelvivia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;

public final class WlbSpUtils {

    public static IPrefAccessor getPrefAccessor(Context context, String name) {
        return new PrefAccessor(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    private static final class PrefAccessor implements IPrefAccessor {
        private final SharedPreferences mPrefs;

        PrefAccessor(SharedPreferences prefs) {
            mPrefs = prefs;
        }

        @Override
        public String getString(String key, String defValue) {
            return mPrefs.getString(key, defValue);
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            SharedPreferences.Editor editor = mPrefs.edit().putString(key, value);
            // Queued with apply(), so the value can be read at once but reaches disk later; the
            // returned editor has already been applied.
            editor.apply();
            return editor;
        }

        @Override
        public <T extends IJsonAble> T getJsonAbleObject(String key, Class<T> clazz) {
            String json = mPrefs.getString(key, null);
            // A missing key and JSON that does not parse both give null.
            return json == null ? null : WlbJsonUtils.fromJson(json, clazz);
        }

        /**
         * A null bean removes the key, since putting null into SharedPreferences is the same as
         * removing it.
         */
        @Override
        public void putJsonAbleObject(String key, IJsonAble value) {
            // Written at once: the crash handler saves here just before the process dies.
            mPrefs.edit().putString(key, value == null ? null : WlbJsonUtils.toJson(value)).commit();
        }
    }
}
