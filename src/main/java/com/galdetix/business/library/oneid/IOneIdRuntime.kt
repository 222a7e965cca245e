package com.galdetix.business.library.oneid

/**
 * Supplied by the host for device identifiers; getters never return null.
 */
interface IOneIdRuntime {

    /**
     * 系统是否可用获取 IMEI
     */
    fun isCanUsePhoneState(): Boolean

    /**
     * 获取 Imei
     */
    fun getIMEI(): String

    /**
     * 获取 IMSI
     */
    fun getImsi(): String

    /**
     * 获取 iccid
     */
    fun getIccid(): String
}
