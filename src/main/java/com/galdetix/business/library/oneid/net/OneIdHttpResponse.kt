/*
 * Holds a result; the code shown fills only data or serverData, and the other fields keep their
 * defaults.
 */
package com.galdetix.business.library.oneid.net

data class OneIdHttpResponse<T>(
    val data: T? = null,
    val code: Int = 0,
    val message: String? = null,
    val httpCode: Int = 0,
    val ext: Map<String, Any>? = null,
    var serverData: String? = null
)
