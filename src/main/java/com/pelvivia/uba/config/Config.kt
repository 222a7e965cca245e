/*
 * Mutable upload settings: a blacklist, a timing window, and upload and cache limits, all
 * defaulting to zero or empty except expire.
 */
package com.pelvivia.uba.config

data class Config(

    /** 缓存时间  */
    var timestamp: Long = 0,
    /** 黑名单列表  */
    var blackList: ArrayList<String> = arrayListOf(),
    /** 允许上报开始结束时间间隔  */
    var interval: Long = 0,
    /** 同时上报的最大上限数目  */
    var maxUploadCount: Int = 0,
    /** 内存缓存上限  */
    var maxCacheCount: Int = 0,
    /** 接口检查有效期  */
    var expire: Long = 31536000, // 一年
)
