/*
 * Stores and reads typed values in one private preferences file, picking the typed setter or
 * getter from the runtime type of the value or default. Failures in putPreference and
 * getPreference are logged instead of thrown, and clearSession removes only the "app_session"
 * entry.
 */
package app.storage

import android.content.Context
import app.device.UbaLogger

object SessionPreferences {
    
    private const val SHARED_PREFERENCES_NAME = "sp_uba"

    @JvmStatic
    fun putPreference(context: Context, key: String, value: Any?) {
        try {
            val sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            // A value of any other type, including null, matches no branch, so nothing is written,
            // but apply still runs.
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is MutableSet<*> -> editor.putStringSet(key, value as MutableSet<String>)
            }
            editor.apply()
        } catch (e: Exception) {
            UbaLogger.logError("", e.stackTraceToString())
        }
    }

    @JvmStatic
    fun getPreference(context: Context, key: String, defaultValue: Any?): Any? {
        val sharedPreferences = context.getSharedPreferences(
            SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE
        )
        try {
            // The default's type picks the getter. For example, getPreference(ctx, "k", 0) calls
            // getInt and returns 0 when "k" is absent. A null or unsupported default skips every
            // branch and ends at return null.
            if (defaultValue is String) {
                return sharedPreferences.getString(key, defaultValue)
            } else if (defaultValue is Int) {
                // If the key holds a different type, the getter throws ClassCastException, which
                // is caught below, so the caller gets null.
                return sharedPreferences.getInt(key, defaultValue)
            } else if (defaultValue is Boolean) {
                return sharedPreferences.getBoolean(key, defaultValue)
            } else if (defaultValue is Long) {
                return sharedPreferences.getLong(key, defaultValue)
            } else if (defaultValue is Float) {
                return sharedPreferences.getFloat(key, defaultValue)
            } else if (defaultValue is MutableSet<*>) {
                return sharedPreferences.getStringSet(key, defaultValue as MutableSet<String>)
            }
        } catch (e: java.lang.Exception) {
            UbaLogger.logError("", e.stackTraceToString())
        }
        return null
    }

    /**
     * Removes the stored app session entry.
     */
    fun clearSession(context: Context) {
        val sharedPreferences = context.getSharedPreferences(
            SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.remove("app_session")
        // commit writes synchronously, unlike apply in putPreference, so the removal is persisted
        // before this method returns.
        editor.commit()
    }
}
