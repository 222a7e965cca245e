/*
 * Holds the fields that describe one app behavior event: its type, page, module, element details,
 * item id, page source, business module and extra properties. Every setter returns the same
 * instance, so calls can be chained in any order before the getters are read. String fields that
 * were never set read as empty strings, except the business module, which starts as "app".
 */
package com.pelvivia.uba.model

/**
 * 应用行为参数
 */
class UbaAppBehaviorParams {
    /**
     * The default is unknown, which getEventType reports as an empty string rather than as its
     * name.
     */
    private var _eventType: BehaviorType = BehaviorType.unknown
    private var _page: String = ""
    private var _module: String = ""
    private var _elemTitle: String = ""
    private var _elemType: String = ""
    private var _elemCatalog: String = ""
    private var _elemLocation: String = ""
    private var _itemId: String = ""
    private var _pageSource: String = ""
    /**
     * Unlike the other string fields, this defaults to "app" rather than empty.
     */
    private var businessModule: String = "app"
    /**
     * Stays null until addProp first runs, so getProps may return null.
     */
    private var props: HashMap<String, Any>? = null
    fun getEventType(): String {
        if (_eventType == BehaviorType.unknown) {
            return ""
        }
        // Returns the enum constant's name; for example, click gives "click".
        return _eventType.name
    }

    fun setEventType(value: BehaviorType): UbaAppBehaviorParams {
        this._eventType = value
        return this
    }

    fun getPage(): String {
        return _page
    }

    fun setPage(value: String): UbaAppBehaviorParams {
        this._page = value
        return this
    }

    fun getModule(): String {
        return _module
    }

    fun setModule(value: String): UbaAppBehaviorParams {
        this._module = value
        return this
    }

    fun getElemTitle(): String {
        return _elemTitle
    }

    fun setElemTitle(value: String): UbaAppBehaviorParams {
        this._elemTitle = value
        return this
    }

    fun getElemType(): String {
        return _elemType
    }

    fun setElemType(value: String): UbaAppBehaviorParams {
        this._elemType = value
        return this
    }

    fun getElemCatalog(): String {
        return _elemCatalog
    }

    fun setElemCatalog(value: String): UbaAppBehaviorParams {
        this._elemCatalog = value
        return this
    }

    fun getElemLocation(): String {
        return _elemLocation
    }

    fun setElemLocation(value: String): UbaAppBehaviorParams {
        this._elemLocation = value
        return this
    }

    fun getItemId(): String {
        return _itemId
    }

    fun setItemId(value: String): UbaAppBehaviorParams {
        this._itemId = value
        return this
    }

    fun getPageSource(): String {
        return _pageSource
    }

    fun setPageSource(value: String): UbaAppBehaviorParams {
        this._pageSource = value
        return this
    }

    fun getBusinessModule(): String {
        return businessModule
    }

    fun setBusinessModule(eventModule: String): UbaAppBehaviorParams {
        this.businessModule = eventModule
        return this
    }

    /**
     * A repeated key replaces the earlier value.
     */
    fun addProp(key: String, value: Any): UbaAppBehaviorParams {
        if (props == null) {
            props = HashMap<String, Any>()
        }
        props!![key] = value
        return this
    }

    fun addProps(map: Map<String, Any>?): UbaAppBehaviorParams {
        // Null or empty input leaves props untouched, and still null if it was never set.
        if (map.isNullOrEmpty()) {
            return this
        }
        map.forEach {
            addProp(it.key, it.value)
        }
        return this
    }

    /**
     * Returns the internal map itself rather than a copy, so later addProp calls show up through
     * it.
     */
    fun getProps(): Map<String, Any>? {
        return props
    }
}
