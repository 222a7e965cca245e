/*
 * Reads the device Wi-Fi MAC address and caches it in memory and, encrypted, in preferences.
 * getDeviceMacUseCache tries the memory cache, then the stored value, then a fresh read through
 * getDeviceMacAddress, which first passes macAddressChecker and records the read time. The fresh
 * read picks a source by API level, falls back to the wlan0 sysfs file, and returns lowercase hex
 * without colons. Every path catches Throwable and returns null or the caller's default instead of
 * throwing.
 */
package com.galdetix.business.library.oneid.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import com.galdetix.business.library.oneid.OneIdHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.net.NetworkInterface
import java.util.Locale

/** 获取mac地址 */
internal object OneIdMacUtils {

    /**
     * Process-wide copy of the last found address; it is checked before preferences so later calls
     * avoid decryption.
     */
    private var cachedMacAddress: String? = null

    @SuppressLint("DiscouragedPrivateApi", "HardwareIds")
    fun getDeviceMacAddress(context: Context?): String? {
        if (context == null) return null

        try {
            // A passing check stores the current time under this checker's key, so further fresh
            // reads are refused for the next 24 hours even if this read finds nothing.
            ComplianceChecker.macAddressChecker.apply {
                if (!shouldCheck()) return null
                else {
                    val key = getKey()
                    if (OneIdHelper.getInstance().context != null && !TextUtils.isEmpty(key)) {
                        OneIdSettings.putLong(spName, key, System.currentTimeMillis())
                    }
                }
            }

            var macAddress = mutableSetOf<String>()
            // From API 30 the set stays empty here, and only the sysfs file below is tried.
            if (OneIdSysApi.isSdkAtLeast(30)) {
                // API 30 及以上不通过接口获取，只尝试读取文件
            } else if (OneIdSysApi.isSdkAtLeast(Build.VERSION_CODES.M)) {
                macAddress = readWlanMacAddressString().toMutableSet()

            } else {
                try {
                    val wifi =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    wifi.connectionInfo?.takeIf { !TextUtils.isEmpty(it.macAddress) }
                        ?.let { macAddress.add(it.macAddress!!) }
                } catch (e: Throwable) {
                }
            }
            // Reached with an empty set on API 30 and above, or when the earlier source found
            // nothing.
            if (macAddress.isNullOrEmpty()) {
                try {
                    val file = File("/sys/class/net/wlan0/address")
                    val str = if (file.exists()) {
                        // An empty file makes readLine return null and the !! throw; the catch
                        // below absorbs that and leaves the set empty.
                        BufferedReader(FileReader(file)).use { it.readLine() }!!
                    } else {
                        ""
                    }
                    if (!TextUtils.isEmpty(str)) macAddress.add(str)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            if (macAddress.isNullOrEmpty()) return null
            // The set keeps insertion order, so the first found address wins; for example,
            // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
            return macAddress.first().replace(":", "").lowercase()
        } catch (e: Throwable) {
            return null
        }

    }

    /**
     * Only the interface named wlan0 is used; the loop stops at the first such interface with a
     * non-empty hardware address, so the set holds at most one entry.
     */
    private fun readWlanMacAddressString(): Set<String> {
        val macAddresses = mutableSetOf<String>()
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()

            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                if ("wlan0" != networkInterface.name) {
                    continue
                }
                val macAddressBytes = networkInterface.hardwareAddress
                if (macAddressBytes == null || macAddressBytes.isEmpty()) {
                    continue
                }
                val builder = StringBuilder()
                for (b in macAddressBytes) {
                    // Each byte prints as two uppercase hex digits, with a negative byte shown as
                    // its unsigned value (-1 as "FF"); the whole string is lowercased afterwards.
                    builder.append(String.format("%02X", b))
                }
                val macAddress = builder.toString().lowercase(Locale.getDefault())
                macAddresses.add(macAddress)
                break
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return macAddresses
        }
        return macAddresses
    }

    /**
     * Null means no fresh read has failed yet. It is set to false after a failure and never back
     * to true, so a failed read is not retried within a process.
     */
    private var sHasCacheMacAddress: Boolean? = null

    @SuppressLint("HardwareIds")
    fun getDeviceMacUseCache(context: Context?, defaultReturn: String?): String? {
        if (context == null) return defaultReturn

        try {
            if (!OneIdSettings.isPrivacyGranted()) {
                OneIdLogUtils.logWarnTagged("", "getDeviceMACUseCache 未同意隐私协议")
                return defaultReturn
            }
            // Returns the memory copy only when it is non-empty.
            if (cachedMacAddress.isNullOrEmpty().not()) {
                return cachedMacAddress
            }

            // Read from the "uba_oneid" preferences and decrypted; a missing or undecryptable
            // value comes back empty and falls through.
            val macAddress = OneIdSettings.getSetting("oneid_mac", true)
            if (!TextUtils.isEmpty(macAddress)) {
                cachedMacAddress = macAddress
                return cachedMacAddress
            }

            // Once a fresh read has failed in this process, the device is not queried again.
            if (sHasCacheMacAddress == false) {
                OneIdLogUtils.logDebugTagged("", "sHasCacheMacAddress 拦截")
                return defaultReturn
            }

            val deviceMacAddress = getDeviceMacAddress(context)
            if (deviceMacAddress == null || TextUtils.isEmpty(deviceMacAddress)) {
                this.sHasCacheMacAddress = false
                return defaultReturn
            }

            cachedMacAddress = deviceMacAddress
            // Stores the address encrypted under "oneid_mac", which the getSetting call above
            // reads back on later launches.
            OneIdSettings.putString(deviceMacAddress, "oneid_mac", true)
            return cachedMacAddress
        } catch (e: Throwable) {
            return defaultReturn
        }

    }
}
