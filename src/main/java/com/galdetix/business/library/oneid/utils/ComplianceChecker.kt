/*
 * Decides whether a device identifier may be read now. It requires privacy consent, an optional
 * granted runtime permission, and a gap of more than intervalMillis since the last read recorded
 * under the subclass key. Each nested subclass only fixes that key and, for the phone identifiers,
 * READ_PHONE_STATE as a required permission. shouldCheck reads the timestamp from the
 * "sp_ub_compliance" preferences but never writes it, so the caller must store the current time
 * there after a passing check, as OneIdMacUtils does. The companion keeps one shared instance per
 * identifier.
 */
package com.galdetix.business.library.oneid.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.galdetix.business.library.oneid.OneIdHelper
import java.util.concurrent.TimeUnit

/** 采集合规性检查 */
open class ComplianceChecker {

    // 由子类提供记录时间所用的key
    open fun getKey(): String {
        // Subclasses must override this; on a plain ComplianceChecker, shouldCheck reaches getKey
        // and throws once the privacy and permission steps pass.
        throw NullPointerException()
    }

    /**
     * Since this is fixed to true, shouldCheck returns false whenever OneIdSettings reports
     * privacy as not granted.
     */
    val enabled = true
    val permissionRequired: Boolean
    val permission: String
    val spName = "sp_ub_compliance"
    val intervalMillis = TimeUnit.DAYS.toMillis(1) // 默认24小时不更新

    /**
     * Checkers built this way skip the permission block and are gated only by privacy and time.
     */
    constructor() : this(false, "")

    constructor(permissionRequired: Boolean, permission: String) {
        this.permissionRequired = permissionRequired
        this.permission = permission
    }

    fun shouldCheck(): Boolean {
        if (enabled && !OneIdSettings.isPrivacyGranted()) {
            return false
        }
        val context = OneIdHelper.getInstance().context ?: return false
        if (permissionRequired) {

            // A required but empty permission name blocks the read rather than skipping the
            // permission test.
            if (TextUtils.isEmpty(permission)) {
                OneIdLogUtils.logDebug("check 权限检测拦截 $permission")
                return false
            }
            // Any exception from PackageManager is treated like a denial, so the method only
            // continues past this block when the permission is granted.
            try {
                // 仅在权限已授予时继续，其余情况（包括异常）均拦截
                context.packageManager
                    .checkPermission(permission, context.packageName)
                    .takeIf { it != PackageManager.PERMISSION_GRANTED }
                    ?.run {
                        OneIdLogUtils.logDebug("check 权限检测拦截 $permission")
                        return false
                    }
            } catch (t: Exception) {
                OneIdLogUtils.logErrorTagged("", t.stackTraceToString())
                OneIdLogUtils.logDebug("check 权限检测拦截 $permission")
                return false
            }
        }
        val key = getKey()
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val sp = OneIdHelper.getInstance().context?.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val updateTime = sp?.getLong(key, 0L) ?: 0L
        // A key never written reads as 0, so the first check for an identifier returns true once
        // privacy and permission pass.
        if (updateTime == 0L) {
            return true
        }
        // The comparison is strictly greater: with the default of 86,400,000 ms, a read stored at
        // time T passes again at T+86,400,001 but not at exactly T+86,400,000.
        return (System.currentTimeMillis() - updateTime) > intervalMillis
    }

    /**
     * IMEI获取检查
     */
    class IMEIChecker : ComplianceChecker(true, Manifest.permission.READ_PHONE_STATE) {
        override fun getKey(): String {
            return "uba_imei"
        }
    }

    /**
     * IMSI获取检查
     */
    class IMSIChecker : ComplianceChecker(true, Manifest.permission.READ_PHONE_STATE) {
        override fun getKey(): String {
            return "uba_imsi"
        }
    }

    /**
     * ICCID获取检查
     */
    class ICCIDChecker : ComplianceChecker(true, Manifest.permission.READ_PHONE_STATE) {
        override fun getKey(): String {
            return "uba_iccid"
        }
    }

    /**
     * Android Id获取检查
     */
    class AndroidIdChecker : ComplianceChecker() {
        override fun getKey(): String {
            return "uba_android_id"
        }
    }

    /**
     * MAC地址获取检查
     */
    class MacAddressChecker : ComplianceChecker(false, Manifest.permission.ACCESS_WIFI_STATE) {
        override fun getKey(): String {
            return "uba_mac_address"
        }
    }

    /**
     * All checkers hold only vals, so single shared instances serve every caller; only
     * androidIdChecker and macAddressChecker are visible outside this class.
     */
    companion object {
        val androidIdChecker = AndroidIdChecker()
        val macAddressChecker = MacAddressChecker()
        private val imeiChecker = IMEIChecker()
        private val imsiChecker = IMSIChecker()
        private val iccidChecker = ICCIDChecker()
    }
}
