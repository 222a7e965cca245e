/*
 * Stores strings and booleans in a private SharedPreferences file named by PREFS_NAME. Reads go
 * through preferences and writes go through a single editor that initialize creates once. Each
 * save stages one value on that editor and applies it at once.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.galdetix.env.cache.ICacheService;

public class SharedPrefsCacheService implements ICacheService {

    public static final String PREFS_NAME = "env_pref";

    /**
     * Both this field and editor stay null when initialize gets a null context; reads then return
     * the default and saves do nothing.
     */
    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    @Override
    public String get(String key, String defValue) {
        if (preferences != null) {
            return preferences.getString(key, defValue);
        }
        return defValue;
    }

    @Override
    public void save(String key, String value) {
        if (editor != null) {
            applyEditor(editor.putString(key, value));
        }
    }

    @Override
    public boolean get(String key, boolean defValue) {
        if (preferences != null) {
            return preferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    @Override
    public void save(String key, boolean value) {
        if (editor != null) {
            applyEditor(editor.putBoolean(key, value));
        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public SharedPrefsCacheService initialize(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return this;
    }

    public final void applyEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        // apply updates the in-memory values at once and writes them to disk in the background,
        // without reporting any failure.
        editor.apply();
    }
}
