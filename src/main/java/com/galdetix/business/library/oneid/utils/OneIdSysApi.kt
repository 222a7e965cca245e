/*
 * Compares the device's SDK_INT with a given API level, inclusive.
 */
package com.galdetix.business.library.oneid.utils

import android.os.Build

object OneIdSysApi {
    @JvmStatic
    fun isSdkAtLeast(level: Int): Boolean {
        return Build.VERSION.SDK_INT >= level
    }
}
