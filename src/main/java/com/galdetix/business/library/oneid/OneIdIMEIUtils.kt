/*
 * Returns the device IMEI without any network access. It checks, in order, privacy consent, the
 * in-memory value, then the stored "oneid_imei" setting. It never queries the device itself, so
 * every miss ends in an empty string.
 */
package com.galdetix.business.library.oneid

import android.content.Context
import android.text.TextUtils
import com.galdetix.business.library.oneid.utils.OneIdLogUtils
import com.galdetix.business.library.oneid.utils.OneIdSettings

/**
 * 设备 IMEI
 */
internal object OneIdIMEIUtils {
    /**
     * 读取失败后为{@code false}，用于拦截后续的重复读取
     */
    private var hasCachedImei: Boolean? = null

    private var cachedIMEI: String? = null

    /**
     * getIMEI neither reads nor writes these fields.
     */
    var hasCachedImsi: Boolean? = null
    var cachedImsi: String? = null
    var hasCachedIccid: Boolean? = null
    var cachedIccid: String? = null
    var cachedImei2: String? = null

    /**
     * 不联网获取 IMEI
     *
     * @param context 上下文
     */
    fun getIMEI(context: Context?): String {

        if (!OneIdSettings.isPrivacyGranted()) {
            OneIdLogUtils.logWarnTagged("", "getIMEI 未同意隐私协议")
            return ""
        }
        // 来自内存中的 IMEI
        if (!TextUtils.isEmpty(cachedIMEI)) {
            OneIdLogUtils.logDebug("getIMEI 从内存中读取 $cachedIMEI")
            return cachedIMEI!!
        }
        // A null context returns early, before the stored setting is looked up, even though that
        // lookup does not take the context.
        if (context == null) {
            return ""
        }
        // 来自 SharedPreferences 中获取到的 imei
        cachedIMEI = OneIdSettings.getSetting("oneid_imei", true)
        if (!TextUtils.isEmpty(cachedIMEI)) {
            OneIdLogUtils.logDebug("getIMEI 从sp读取 $cachedIMEI")
            return cachedIMEI!!
        }
        // 不是第一次采集了 且没有缓存
        if (hasCachedImei == false) {
            OneIdLogUtils.logDebugTagged("", "sHasCacheIMEI 拦截")
            return ""
        }

        hasCachedImei = false
        OneIdLogUtils.logDebugTagged("", "getIMEI 读取失败")
        return ""
    }
}
