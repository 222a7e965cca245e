/*
 * Supplies app and device values to the DeviceInfoProvider interface: the channel comes straight
 * from the init config, while the tourist, login and passId values are read lazily from
 * SessionPreferences and cached in UbaSettings. The setters in Uba write the same preference keys,
 * so values persist across restarts. The IMEI, ICCID and IMSI getters return empty strings, and
 * phone-state access is reported as not allowed.
 */
package com.pelvivia.uba

import app.uba.DeviceInfoProvider
import com.pelvivia.uba.core.UbaManager as AppStateManager
import com.pelvivia.uba.model.UbaInitConfig
import app.storage.SessionPreferences
import app.storage.UbaSettings

/**
 * 从初始化参数配置获取部分常量值；包含部分上游接口
 */
internal class ConfigAdapter(private val config: UbaInitConfig) : DeviceInfoProvider {
    /**
     * 渠道号
     */
    override fun getAppChannel() = config.appChannel

    /**
     * The preference is read only when nothing is cached and the state manager already has a
     * context; once cached, the value stays until Uba.setIsTourist overwrites it.
     */
    override fun isTourist(): Boolean {
        if (UbaSettings.isTourist == null && AppStateManager.instance.context != null) {
            UbaSettings.isTourist = SessionPreferences.getPreference(
                AppStateManager.instance.context!!,
                "app_tourist",
                false
            ) as Boolean? ?: false
        }
        // Without a context this returns false but caches nothing, so a later call can still load
        // the stored value.
        return UbaSettings.isTourist ?: false
    }

    override fun getIMEI() = ""

    override fun isLogin(): Boolean {
        if (UbaSettings.isLogin == null && AppStateManager.instance.context != null) {
            UbaSettings.isLogin = SessionPreferences.getPreference(
                AppStateManager.instance.context!!,
                "app_login",
                false
            ) as Boolean? ?: false
        }
        return UbaSettings.isLogin ?: false
    }

    override fun getIccid() = ""
    override fun getImsi() = ""

    /**
     * This uses the same lazy cache as the flags above, with 0 as the result for both a missing
     * preference and a missing context.
     */
    override fun getPassId(): Int {
        if (UbaSettings.passId == null && AppStateManager.instance.context != null) {
            UbaSettings.passId = SessionPreferences.getPreference(
                AppStateManager.instance.context!!,
                "app_passid",
                0
            ) as Int? ?: 0
        }
        return UbaSettings.passId ?: 0
    }

    /**
     * 是否授权读取手机号码
     */
    override fun isCanUsePhoneState() = false
}
