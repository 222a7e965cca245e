/*
 * Generic result wrapper that pairs a numeric code and a message with an optional payload of type
 * T.
 */
package com.pelvivia.uba.model

data class EventBaseEntity<T>(
    var code: Int = 0,
    var message: String = "",
    var data: T? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // T is erased at runtime, so two entities with different type arguments but equal fields
        // compare equal.
        if (other !is EventBaseEntity<*>) return false
        if (code != other.code) return false
        if (message != other.message) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        // A null payload hashes to 0, which keeps two entities with null data equal and with equal
        // hashes.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventBaseEntity(code=$code, message=$message, data=$data)"
    }
}
