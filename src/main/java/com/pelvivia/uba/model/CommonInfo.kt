/*
 * Collects the device, app and session fields of one analytics record and keeps them in a single
 * mutable object. `init` fills the values that are not expected to change during a run, and
 * `update` refreshes the changing ones, such as storage, battery, network and login state. Both
 * paths read the shared `UbaSettings.privacyGranted` flag and load it lazily from preferences.
 * OAID, Android ID and the user agent are filled only after privacy consent, and each is filled
 * only once. Both methods catch every exception and only log it, so a failing step leaves the
 * fields after it unchanged.
 */
package com.pelvivia.uba.model

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.text.TextUtils
import app.device.DeviceInfo
import app.device.NetworkUtils
import app.device.RomUtils
import app.device.UbaLogger
import app.storage.SessionPreferences
import app.storage.UbaSettings
import com.galdetix.business.library.oneid.OneId
import com.galdetix.business.library.oneid.utils.OneIdHarmonyHelper
import com.pelvivia.uba.Uba
import com.pelvivia.uba.core.UbaManager
import util.ExceptionUtils

/**
 * Field defaults are the values reported until `init` or `update` assigns them, for example
 * battery "0", charge_status "no" and screen_brightness "-1".
 */
data class CommonInfo(
    // 应用包名
    var app_package: String = "",

    // SDK版本：com.pelvivia.uba.Uba.sdkVersion
    var sdk_version: String = "",

    // 操作系统名：Android 或 AHOS
    var os_name: String = "",

    // 系统版本
    var os_version: String = "",

    // 品牌：Build.BRAND
    var device_brand: String = "",

    // 型号：Build.MODEL
    var device_model: String = "",

    // 生产厂家
    var manufacturer: String = "",

    // 网络类型
    var network: String = "",

    // 字体缩放大小(系统)
    var screen_scale: Float = 0.0F,

    // 显示屏幕实际密度
    var screen_dpi: Int = 0,

    // 显示屏幕高
    var screen_y: Int = 0,

    // 显示屏幕宽
    var screen_x: Int = 0,

    // OAID
    var oaid: String = "",

    // Android ID: 设备android id
    var android_id: String = "",

    // IMEI
    var imei: String = "",

    // 第二个IMEI
    var imei2: String = "",

    // MAC地址
    var wmac: String = "",

    // 固件版本号
    var incremental: String = "",

    // CPU型号
    var cpu_model: String = "",

    // 固件编译时间
    var rom_build_date: String = "",

    // 固件类型
    var rom_os_name: String = "",

    // 固件版本
    var rom_os_version: String = "",

    // 手机IMSI
    var imsi: String = "",

    // 手机ICCID
    var iccid: String = "",

    // 电量
    var battery: String = "0",

    // 充电状态
    var charge_status: String = "no",

    // 媒体音量
    var volume: String = "",

    // 机身容量
    var rom_capacity: String = "",

    // Rom剩余空间，单位为MB
    var rom_remain: String = "",

    // 总运存
    var memory: Long = 0L,

    // 剩余运存
    var ram_remain: String = "",

    // 系统启动时长，单位为秒
    var total_time: String = "",

    // 屏幕亮度
    var screen_brightness: String = "-1",

    // 是否是游客用户
    var is_tourist: String = "no",

    // 是否已登录
    var is_login: Int = 0,

    // 是否同意隐私协议
    var privacy_grant: Int = 0,

    var pass_id: Int = 0,

    // 渠道号
    var app_channel: String = "",

    // 使用天数
    var local_day: Int = 0,

    // UA信息
    var ua: String = "",

    // 应用位宽
    var app_bit: Int = 64,

    // 操作系统位宽
    var os_bit: Int = 64,

    /**
     * 操作系统的支持版本
     */
    var os_build: Int = -1,

    /**
     * CPU数量 Runtime.getRuntime().availableProcessors()
     */
    var cpu_count: Int = -1
) {


    /**
     * When the cached privacy flag is still null, loads it from the "app_privacy_granted"
     * preference, with null treated as false. The Android ID is fetched only when consent is true
     * and no ID is held yet, so an ID that is already set is never replaced.
     */
    private fun trySyncAndroidId(context: Context) {
        // 检查是否有隐私协议的权限
        if (UbaSettings.privacyGranted == null) {
            UbaSettings.privacyGranted = SessionPreferences.getPreference(context, "app_privacy_granted", false) as Boolean? ?: false
        }
        if (UbaSettings.privacyGranted == true) {
            if (!TextUtils.isEmpty(android_id)) return
            android_id = OneId.androidId
        }
    }

    /**
     * 首次同步 OA-ID
     */
    private fun trySyncOAID(context: Context) {
        // Shares the same lazily loaded `UbaSettings.privacyGranted` cache as the other methods,
        // so after the first load the preference is not read again here. A non-empty oaid
        // short-circuits every later call.
        if (UbaSettings.privacyGranted == null) {
            UbaSettings.privacyGranted = SessionPreferences.getPreference(context, "app_privacy_granted", false) as Boolean? ?: false
        }
        if (UbaSettings.privacyGranted == true) {
            if (!TextUtils.isEmpty(oaid)) return
            oaid = OneId.getOAID()
        }
    }

    /**
     * 同步 UA信息：[ua] 字段
     */
    private fun trySyncUserAgent(context: Context) {
        // Checks consent through `UbaSettings.isPrivacyGranted(context)`, not through the cached
        // flag that the two methods above read directly.
        if (!UbaSettings.isPrivacyGranted(context))
            return
        if (!TextUtils.isEmpty(ua))
            return
        ua = UbaSettings.getUserAgent(context)
    }

    /**
     * 初始化固定不变的参数
     */
    fun init(context: Context) {
        // One try block covers every step, so an exception stops the remaining assignments and
        // leaves their defaults in place.
        try {
            app_package = context.packageName
            sdk_version = Uba.sdkVersion
            os_version = if (OneIdHarmonyHelper.isHarmonyOsSystem()) {
                OneIdHarmonyHelper.harmonyOsVersion()
            } else {
                Build.VERSION.RELEASE
            }
            device_brand = Build.BRAND
            device_model = Build.MODEL
            manufacturer = DeviceInfo.getManufacturer()
            screen_scale = Resources.getSystem().displayMetrics.scaledDensity
            screen_dpi = DeviceInfo.getScreenDensity()
            screen_y = Resources.getSystem().displayMetrics.heightPixels
            screen_x = Resources.getSystem().displayMetrics.widthPixels
            incremental = DeviceInfo.getRadioVersion()
            // Build.TIME is milliseconds since the epoch, so the field holds that raw number as
            // text.
            rom_build_date = Build.TIME.toString()
            // 缓存当前匹配的固件，都不匹配时使用未知固件
            val rom: RomUtils.RomInfo = RomUtils.currentRom ?: let {
                val tempRom = RomUtils.romList.firstOrNull { it.isMatch } ?: RomUtils.unknownRom
                RomUtils.currentRom = tempRom
                tempRom
            }

            rom_os_name = rom.name
            rom_os_version = rom.version
            os_name = if (OneIdHarmonyHelper.isHarmonyOsSystem()) "AHOS" else "Android"

            DeviceInfo.getCpuInfo().let {
                // An empty or null first element from `getCpuInfo` falls back to the hardware
                // name.
                cpu_model = if (!TextUtils.isEmpty(it.first)) it.first ?: "" else DeviceInfo.getHardware()
            }
            cpu_count = Runtime.getRuntime().availableProcessors()
            // 如果隐私协议已同意,同步UA、OAID和AndroidID
            trySyncUserAgent(context)
            trySyncOAID(context)
            trySyncAndroidId(context)
            // The channel comes from the sender that `UbaManager` holds, not from the context
            // parameter.
            app_channel = UbaManager.instance.getSender().getAppChannel()
            // Everything in this block uses the manager's context rather than the `context`
            // argument and is skipped entirely while that context is null.
            UbaManager.instance.context?.let {
                rom_capacity = DeviceInfo.getTotalStorage().toString()

                // 总运存
                memory = DeviceInfo.getTotalMemory(it)
                os_bit = DeviceInfo.getAppBitness(it)
                // IMEI信息
                imei = OneId.getIMEI(it)
                imei2 = OneId.getIMEI2(it)
                // 手机IMSI
                imsi = OneId.getIMSI(it)
                // 手机ICCID
                iccid = OneId.getICCID(it)
            }

            app_bit = DeviceInfo.getCpuBitness()
        } catch (e: Exception) {
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e))
        }
    }

    /**
     * 更新变动的参数
     */
    fun update() {
        // Call after `init`. It overwrites only the changing fields, and the sender, uptime and
        // MAC values are still set when the manager's context is null.
        try {

            UbaManager.instance.context?.let { context ->

                // 剩余容量
                val rom = Environment.getDataDirectory()
                val stat = StatFs(rom.path)
                val blockSize = stat.blockSize.toLong()
                // `availableBlocks` is an Int multiplied by a Long, so the product is computed as
                // a Long.
                val availableSize = stat.availableBlocks * blockSize
                // Bytes are integer-divided into whole MB. For example, 2,621,440 blocks of 4096
                // bytes is 10,737,418,240 bytes, which gives "10240".
                rom_remain = (availableSize / 1024 / 1024).toString()

                ram_remain = DeviceInfo.getAvailableMemory(context).toString()
                // 隐私协议
                if (UbaSettings.privacyGranted == null) {
                    UbaSettings.privacyGranted = SessionPreferences.getPreference(context, "app_privacy_granted", false) as Boolean? ?: false
                }
                // privacy_grant is 1 only for an explicit true. Both false and a failed load
                // report 0.
                privacy_grant = if (UbaSettings.privacyGranted == true) 1 else 0

                // 屏幕亮度
                screen_brightness = try {
                    // A failure here is logged and reported as "-1" without aborting the rest of
                    // `update`.
                    android.provider.Settings.System.getInt(context.contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS).toString()
                } catch (e: Exception) {
                    UbaLogger.logError("", ExceptionUtils.stackTraceToString(e))
                    "-1"
                }

                // 电量
                battery = DeviceInfo.getBatteryLevel(context).toString()
                // 充电状态
                val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                    context.registerReceiver(null, ifilter)
                }
                // Registering a null receiver returns the sticky battery intent, or null. The
                // result is "yes" only when the status is charging or full and the source is AC or
                // USB. Any other plug type, or -1 for a missing extra, gives "no".
                charge_status = if (batteryStatus != null) {
                    val status: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    val chargeSource: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                        // 充电状态
                        when (chargeSource) {
                            // 1表示有交流电充电
                            BatteryManager.BATTERY_PLUGGED_AC -> "yes"
                            // 2表示USB充电
                            BatteryManager.BATTERY_PLUGGED_USB -> "yes"
                            else -> "no"
                        }
                    } else {
                        "no"
                    }
                } else {
                    "no"
                }

                // 媒体音量
                volume = DeviceInfo.getVolume(context)

                // 网络类型
                network = NetworkUtils.getNetworkType(context)

                // 同步UA、OAID和AndroidID
                trySyncUserAgent(context)
                // Runs after the privacy flag above may have been loaded, so consent given after
                // `init` fills these IDs on a later update.
                trySyncOAID(context)
                trySyncAndroidId(context)

                // IMEI信息
                imei = OneId.getIMEI(context)
                imei2 = OneId.getIMEI2(context)

            }


            // Login, tourist and pass_id values are read from the sender on every update.
            val provider = UbaManager.instance.getSender()
            pass_id = provider.passId
            is_login = if (provider.isLogin) 1 else 0
            is_tourist = if (provider.isTourist()) "yes" else "no"
            // elapsedRealtime counts time since boot, including deep sleep. For example, 3,725,400
            // ms becomes "3725".
            total_time = (SystemClock.elapsedRealtime() / 1000).toString()

            // wmac信息
            val holder = UbaManager.instance
            // macAddress caches the MAC address. A null lookup stores "", so the lookup is tried
            // again on the next update.
            if (TextUtils.isEmpty(holder.macAddress)) {
                holder.macAddress = OneId.getDeviceMacAddress(holder.context) ?: ""
            }
            wmac = holder.macAddress
            // A use-day count of 0 means it has not been computed yet. With a context it is
            // recalculated, and without one it is forced to 1 so that local_day is never reported
            // as 0 from here.
            if (holder.useDays.get() == 0) {
                holder.context?.let {
                    holder.updateUseDays(it)
                } ?: let {
                    holder.useDays.set(1)
                }
            }
            local_day = holder.useDays.get()
        } catch (e: Exception) {
            // Any exception above ends the update early and is only logged, so the remaining
            // fields keep their previous values.
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e))
        }
    }
}
