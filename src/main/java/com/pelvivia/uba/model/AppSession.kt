/*
 * Describes one collected session with its start and end times, two duration fields, page, uuid
 * and session id. The hand-written equals, hashCode and toString each cover all seven properties,
 * just as the generated ones would.
 */
package com.pelvivia.uba.model

/**
 * @description 采集session信息
 */
data class AppSession(
    var startTime: Long = 0,
    var sessionId: String = "",
    var endTime: Long = 0,
    var duration: Long = 0,
    var preDuration: Long = 0,
    var page: String = "",
    var uuid: String = "",
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppSession) return false
        if (startTime != other.startTime) return false
        if (sessionId != other.sessionId) return false
        if (endTime != other.endTime) return false
        if (duration != other.duration) return false
        if (preDuration != other.preDuration) return false
        if (page != other.page) return false
        if (uuid != other.uuid) return false
        return true
    }

    /**
     * Combines the fields in declaration order with multiplier 31 and agrees with equals. Because
     * every property is a var, changing one after the object is put in a HashSet or used as a
     * HashMap key leaves it unreachable under its old hash.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + preDuration.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppSession(startTime=$startTime, sessionId=$sessionId, endTime=$endTime, duration=$duration, preDuration=$preDuration, page=$page, uuid=$uuid)"
    }


}
