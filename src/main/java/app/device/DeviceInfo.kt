/*
 * Collects one-off readings about the device and the running app: app and CPU bitness, battery
 * percent, CPU and memory details from /proc, data-partition size, system volume, screen density
 * and a few Build fields. The object keeps no state, and each function can be called alone in any
 * order. Several functions catch failures and return a fixed fallback (32, 0, -1, an empty string
 * or zero) rather than throwing. Sizes are given in mebibytes by dividing byte counts by 1024
 * twice.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import java.io.File

object DeviceInfo {
    /**
     * Infers the bitness of the installed app, not the device, from its native library directory:
     * a path containing "arm64" or "x86_64" gives 64, and any other path gives 32.
     */
    fun getAppBitness(context: Context): Int {
        try {
            val applicationInfo: ApplicationInfo
            // Android 13 and later need the ApplicationInfoFlags overload, and older releases take
            // plain int flags.
            if (AndroidVersion.isAtLeastAndroid13()) {
                applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.ApplicationInfoFlags.of(0))
            } else {
                applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            }
            val path = applicationInfo.nativeLibraryDir
            return if (path.contains("arm64") || path.contains("x86_64")) {
                64
            } else {
                32
            }
        } catch (th: Exception) {
        }
        //当出现异常是默认32位
        return 32
    }

    fun getBatteryLevel(context: Context): Int {
        try {
            val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // A capacity of zero or less means the property gave no usable value, so the sticky
            // broadcast is tried next.
            if (batLevel > 0) {
                return batLevel
            }

            // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
            // intent and registers nothing, so nothing has to be unregistered.
            val intentBat = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            intentBat?.let {
                val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (level > 0 && scale > 0) {
                    // Scales the raw level to a percent with integer division, e.g. level 45 with
                    // scale 50 gives 90.
                    return level * 100 / scale
                }
            }
            return 0
        } catch (tr: Throwable) {
        }
        return 0
    }

    /**
     * Reports the device's primary ABI: 64 only when ro.product.cpu.abi is exactly "arm64-v8a" or
     * "x86_64". An empty value, any other ABI or an exception gives 32.
     */
    fun getCpuBitness(): Int {
        try {
            var abi = ""
            if (!TextUtils.isEmpty("ro.product.cpu.abi")) {
                abi = SystemPropertyReader.getSystemProperty("ro.product.cpu.abi", "")
            }
            if (!TextUtils.equals(abi, "arm64-v8a") && !TextUtils.equals(abi, "x86_64")) {
                return 32
            }
            return 64
        } catch (th: Exception) {
            return 32
        }
    }

    /**
     * Scans "key : value" lines for Hardware and CPU architecture, and a later line overrides an
     * earlier one. For example, "CPU architecture: 8" yields 8. A missing or non-numeric
     * architecture becomes -1, and a missing Hardware line leaves an empty string.
     */
    fun getCpuInfo(): Pair<String, Int> {
        var cpuBitness = ""
        var cpuHardware = ""
        try {
            val cpuInfoFile = File("/proc/cpuinfo")
            for (line in cpuInfoFile.readLines()) {
                line.takeIf { !TextUtils.isEmpty(it) }?.let {
                    val split = line.split(":")
                    when {
                        // A matching key with no ":" part makes split[1] throw, and the catch ends
                        // the scan keeping whatever was read before it.
                        TextUtils.equals(split[0].trim(), "Hardware") -> cpuHardware = split[1].trim()
                        TextUtils.equals(split[0].trim(), "CPU architecture") -> cpuBitness = split[1].trim()
                    }
                }
            }
        } catch (e: Exception) {
            UbaLogger.logError("", e.stackTraceToString())
        }
        return Pair(cpuHardware, cpuBitness.toIntOrNull() ?: -1)
    }

    fun getHardware(): String {
        return Build.HARDWARE
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getTotalMemory(context: Context?): Long {
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val memoryInfo = android.app.ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Converts bytes to MiB, e.g. 8589934592 bytes gives 8192.
        return memoryInfo.totalMem / 1024 / 1024
    }

    fun getAvailableMemory(context: Context?): Long {
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val memoryInfo = android.app.ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem / 1024 / 1024
    }

    fun getRadioVersion(): String {
        // Build reports null when the radio version is unknown, and that becomes an empty string.
        return Build.getRadioVersion() ?: ""
    }

    fun getVolume(context: Context?): String {
        try {
            val am = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM)
            val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
            // Formats as "current/max" for the system stream, e.g. "5/15". Any failure above
            // returns an empty string instead.
            return "$volume/${maxVolume}"
        } catch (ex: Throwable) {
            return ""
        }
    }

    fun getTotalStorage(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockCount = stat.blockCountLong
        val blockSize = stat.blockSizeLong
        // Partition size is block count times block size, truncated to whole MiB.
        return blockCount * blockSize / 1024 / 1024
    }

    fun getScreenDensity(): Int {
        // Uses system resources, so the value is the device's density rather than one from an
        // app's own configuration.
        return Resources.getSystem().displayMetrics.densityDpi
    }

    fun getMemInfo(): Pair<Long, Long> {
        var total = 0L
        var available = 0L
        try {
            val memInfoFile = File("/proc/meminfo")
            for (line in memInfoFile.readLines()) {
                when {
                    // Strips every non-digit after the label and converts kB to MiB, e.g.
                    // "MemTotal:  3842048 kB" gives 3842048 / 1024 = 3752.
                    line.contains("MemTotal:") -> total = line.substring(line.indexOf("MemTotal:")).replace("\\D+".toRegex(), "").toLong() / 1024
                    line.contains("MemAvailable:") -> available = line.substring(line.indexOf("MemAvailable:")).replace("\\D+".toRegex(), "").toLong() / 1024
                }
            }
        } catch (tr: Throwable) {
            UbaLogger.logError("", tr.stackTraceToString())
        }
        // Either value stays 0 if its line is absent or a failure occurs before it is read.
        return Pair(total, available)
    }
}
