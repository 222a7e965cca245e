/*
 * Sends messages to Android Log under the tag "OneIdLog", optionally suffixed with a caller tag.
 * Debug and warn calls print only while debugEnabled is true; error calls print regardless. Every
 * call goes through printLong, which splits text longer than MAX_LENGTH into chunks before
 * logWithLevel picks the Log method for the level.
 */
package com.galdetix.business.library.oneid.utils

import android.util.Log
import kotlin.math.min

object OneIdLogUtils {

    private const val MAX_LENGTH = 1024

    private const val TAG = "OneIdLog"
    private const val LEVEL_INFO = 1
    private const val LEVEL_WARN = 2
    private const val LEVEL_ERROR = 3

    var debugEnabled: Boolean = false

    @JvmStatic
    fun logDebug(msg: String) {
        logDebugTagged("", msg)
    }

    fun logError(msg: String) {
        printLong(LEVEL_ERROR, msg, "")
    }

    @JvmStatic
    fun logDebugTagged(tag: String?, msg: String) {
        if (!debugEnabled) return
        printLong(0, msg, tag)
    }

    fun logWarnTagged(tag: String, msg: String) {
        if (!debugEnabled) return
        printLong(LEVEL_WARN, msg, tag)
    }

    fun logErrorTagged(tag: String?, msg: String) {
        printLong(LEVEL_ERROR, msg, tag)
    }

    private fun printLong(level: Int, msg: String, tag: String?) {
        var text = msg
        if (text.length > MAX_LENGTH) {
            // The chunk count is the length divided by MAX_LENGTH, rounded up. For example, 2500
            // chars give 2 full chunks plus 1 for the 452-char rest, so 3 lines (0..1023,
            // 1024..2047, 2048..2499), while exactly 2048 chars give 2.
            val chunkCount = (Math.floor((text.length / MAX_LENGTH).toDouble()) + if (((text.length) - ((Math.floor((text.length / MAX_LENGTH).toDouble()) * MAX_LENGTH))) % MAX_LENGTH > 0) 1 else 0).toInt()     // 获取显示次数
            for (i in 0..chunkCount - 1) {
                logWithLevel(level, text.substring(i * MAX_LENGTH, min((i + 1) * MAX_LENGTH, text.length)), tag)
            }
            // After chunking, only a line break is printed as the final line; text of MAX_LENGTH
            // chars or fewer is printed whole below.
            text = "\r\n"
        }
        logWithLevel(level, text, tag)
    }

    private fun logWithLevel(
        level: Int,
        msg: String,
        tag: String?
    ) {
        // An empty tag gives just "OneIdLog"; a tag "mac" gives "OneIdLog-mac".
        val fullTag = TAG + (if (tag == "") "" else ("-" + tag))
        // Level 0 is debug; any level other than the four handled ones goes to Log.wtf.
        when (level) {
            0 -> {
                Log.d(fullTag, msg)
            }

            LEVEL_INFO -> {
                Log.i(fullTag, msg)
            }

            LEVEL_WARN -> {
                Log.w(fullTag, msg)
            }

            LEVEL_ERROR -> {
                Log.e(fullTag, msg)
            }

            else -> {
                Log.wtf(fullTag, msg)
            }
        }

    }
}
