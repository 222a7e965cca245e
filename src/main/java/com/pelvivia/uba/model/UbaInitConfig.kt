/*
 * Holds mutable SDK initialization settings; exceptionCatch is the only flag enabled by default,
 * and blacklistPage starts null.
 */
package com.pelvivia.uba.model

/**
 * Uba sdk 初始化配置信息
 */
class UbaInitConfig {

    var appChannel: String = ""
    var appCode: String = ""
    var appSecretKey: String = ""
    var multiProcess: Boolean = false
    var exceptionCatch: Boolean = true
    var debug: Boolean = false
    var pageAutoTrack: Boolean = false
    var blacklistPage: List<String>? = null
}
