/*
 * Carries one tracked event: a property map, app and user identifiers, the app version, the
 * session id, a timestamp, the event id, name and module, and an optional CommonInfo. equals,
 * hashCode and toString are written out by hand, and each covers all eleven properties. props
 * defaults to an empty mutable map typed as read-only Map, so callers can only add entries by
 * casting it or by assigning a new map.
 */
package com.pelvivia.uba.model

/**
 * desc : 事件信息
 */
data class EventInfo(
    var props: Map<String, Any>? = mutableMapOf(),
    var appCode: String = "",
    var UUID: String = "",
    var yanid: String = "",
    var appVer: String = "",
    var sessionId: String = "",
    var ts: Long = 0L,
    var id: String = "",
    var name: String = "",
    var module: String = "",
    var common: CommonInfo? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventInfo) return false
        // Map equality compares entries, not implementations, so a HashMap and a LinkedHashMap
        // with the same pairs match; a null props matches only null.
        if (props != other.props) return false
        if (appCode != other.appCode) return false
        if (UUID != other.UUID) return false
        if (yanid != other.yanid) return false
        if (appVer != other.appVer) return false
        if (sessionId != other.sessionId) return false
        if (ts != other.ts) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (module != other.module) return false
        if (common != other.common) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null props. A map whose entries change after
        // the event is used as a hash key changes this value.
        var result = props.hashCode()
        result = 31 * result + appCode.hashCode()
        result = 31 * result + UUID.hashCode()
        result = 31 * result + yanid.hashCode()
        result = 31 * result + appVer.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + ts.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + module.hashCode()
        // A null common contributes 0, in line with equals treating two nulls as equal.
        result = 31 * result + (common?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the full props map and common, so the output grows with the number of properties.
     */
    override fun toString(): String {
        return "EventInfo(props=$props, appCode=$appCode, UUID=$UUID, yanid=$yanid, appVer=$appVer, sessionId=$sessionId, ts=$ts, id=$id, name=$name, module=$module, common=$common)"
    }


}
