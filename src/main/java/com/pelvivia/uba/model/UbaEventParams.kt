/*
 * Collects key-value parameters for one event, along with an immediate-report flag and an event
 * module that defaults to "app". Setters return this for chaining, and the map stays null until
 * the first parameter is added.
 */
package com.pelvivia.uba.model

/**
 * Type转枚举类型
 */
internal fun String.toBehaviorType(): BehaviorType {
    // Matches exact lowercase names only; any other string, including an empty one, maps to
    // unknown.
    return when (this) {
        "expose" -> BehaviorType.expose
        "click" -> BehaviorType.click
        "slide" -> BehaviorType.slide
        "trigger" -> BehaviorType.trigger
        else -> BehaviorType.unknown
    }
}

/**
 * 事件参数
 */
class UbaEventParams {

    companion object {
        fun obtain(): UbaEventParams {
            return UbaEventParams()
        }
    }

    /**
     * 立即上报
     */
    private var immediate: Boolean = false
    /**
     * 事件参数 kv
     */
    private var params: HashMap<String, Any>? = null

    private var eventModule = "app"

    fun getEventModule(): String {
        return eventModule
    }

    fun setEventModule(eventModule: String): UbaEventParams {
        this.eventModule = eventModule
        return this
    }

    fun setImmediate(immediate: Boolean): UbaEventParams {
        this.immediate = immediate
        return this
    }

    fun isImmediate(): Boolean {
        return immediate
    }

    /**
     * Creates the map on first use; an existing key is overwritten.
     */
    fun setOneParams(key: String, value: Any): UbaEventParams {
        if (params == null) {
            params = HashMap<String, Any>()
        }
        params!!.put(key, value)
        return this
    }

    /**
     * Merges into the existing params rather than replacing them; a null argument changes nothing.
     */
    fun setParams(params: HashMap<String, Any>?): UbaEventParams {
        params?.forEach {
            setOneParams(it.key, it.value)
        }
        return this
    }

    fun getParams(): Map<String, Any>? {
        return params
    }

    /**
     * Returns false whenever no parameter has been set yet.
     */
    fun hasParamsKey(key: String): Boolean {
        if (params != null) {
            return params!!.containsKey(key)
        }
        return false
    }

}
