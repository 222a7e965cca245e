/*
 * Pairs an event name with its parameters and converts the pair to and from JSON.
 */
package com.pelvivia.uba.model

import com.pelvivia.uba.utils.JsonUtils

/**
 * 事件参数 传递格式
 */
data class UbaEventTransParams(var eventName: String = "", var params: UbaEventParams? = null) {

    companion object {
        fun fromJson(json: String): UbaEventTransParams {
            // When JsonUtils returns null, falls back to an instance with an empty name.
            return JsonUtils.fromJson(json, UbaEventTransParams::class.java) ?: UbaEventTransParams()
        }
    }

    fun toJson(): String {
        return JsonUtils.toJson(this)
    }
}
