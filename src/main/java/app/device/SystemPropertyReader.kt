package app.device

import android.text.TextUtils

/**
 * Reads an Android system property by reflection on android.os.SystemProperties.get(String,
 * String). It returns defValue for a null or empty key, or when reflection fails, in which case it
 * logs the stack trace.
 */
object SystemPropertyReader {
    fun getSystemProperty(key: String?, defValue: String): String {
        if (TextUtils.isEmpty(key)) {
            return defValue
        }
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java, String::class.java)
            method.invoke(null, key, defValue) as String
        } catch (e: Exception) {
            UbaLogger.logError("", e.stackTraceToString())
            defValue
        }
    }
}
