/*
 * Wraps the SDK's preference access: timestamps go to a caller-named file, and strings and the
 * privacy flag go to the "uba_oneid" file. Strings can be encrypted with OneIdCrypto on write and
 * decrypted on read. The privacy flag is cached in memory after its first read or write. Every
 * method needs OneIdHelper's context; without one, writes do nothing and reads give "" or false.
 */
package com.galdetix.business.library.oneid.utils

import android.content.Context
import android.text.TextUtils
import com.galdetix.business.library.oneid.OneIdHelper

internal object OneIdSettings {

    private var privacyGranted: Boolean? = null

    /**
     * Used by OneIdMacUtils with "sp_ub_compliance", the file ComplianceChecker.shouldCheck reads
     * its timestamps from.
     */
    fun putLong(spName: String, key: String, value: Long) {
        OneIdHelper.getInstance().context?.let {
            with(it.getSharedPreferences(spName, Context.MODE_PRIVATE)) {
                edit()
                    .putLong(key, value)
                    .apply()
            }
        }
    }

    /**
     * Takes the value before the key, unlike putLong.
     */
    fun putString(value: String, key: String, encrypt: Boolean) {
        OneIdHelper.getInstance().context?.let {
            with(it.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE)) {
                // Empty strings are stored as they are and never encrypted.
                val valueStr = if (TextUtils.isEmpty(value) || !encrypt) value else OneIdCrypto.encrypt(value)
                edit()
                    .putString(key, valueStr)
                    .apply()
            }
        }
    }

    fun getSetting(key: String, decrypt: Boolean): String {
        OneIdHelper.getInstance().context?.let {
            with(it.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE)) {
                var value = getString(key, null)
                // A stored value that fails to decrypt comes back as "", just like a missing key.
                if (decrypt && value != null) value = OneIdCrypto.decrypt(value)
                return value?:""
            }
        }
        return ""
    }

    fun setPrivacyGranted(granted: Boolean) {
        privacyGranted = granted
        OneIdHelper.getInstance().context?.let {
            with(it.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE)) {
                edit()
                    .putBoolean("app_privacy_granted", granted)
                    .apply()
            }
        }
    }

    fun isPrivacyGranted(): Boolean {
        // The in-memory value wins; otherwise the stored flag, defaulting to false, is loaded and
        // cached.
        privacyGranted?.run { return this } ?: run {
            OneIdHelper.getInstance().context?.let {
                return with(it.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE)) {
                    privacyGranted = getBoolean("app_privacy_granted", false)
                    privacyGranted!!
                }
            }
            // With no context, false is cached, so later calls return false until
            // setPrivacyGranted sets the flag.
            privacyGranted = false
        }
        return false
    }
}
