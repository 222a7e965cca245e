/*
 * Wraps one shared Gson instance for parsing and writing JSON. Both fromJson overloads return null
 * for null or empty input and for any parse exception, which they log with its stack trace. toJson
 * turns null into an empty string.
 */
package com.pelvivia.uba.utils

import android.text.TextUtils
import app.device.UbaLogger
import com.google.gson.Gson
import util.ExceptionUtils
import java.lang.reflect.Type

object JsonUtils {

    val gson = Gson()

    fun <T> fromJson(json: String?, cls: Class<T>): T? {
        try {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return gson.fromJson(json, cls)
        } catch (e: Exception) {
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e))
            return null
        }
    }

    /**
     * Takes a reflective Type instead of a Class, so it can parse generic types such as lists.
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        try {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return gson.fromJson(json, type)
        } catch (e: Exception) {
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e))
            return null
        }
    }

    fun toJson(obj: Any?): String {
        if (obj == null) {
            return ""
        }
        return gson.toJson(obj)
    }
}
