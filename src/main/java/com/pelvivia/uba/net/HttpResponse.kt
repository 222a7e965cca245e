/*
 * Holds one server response; any field left out is null or zero.
 */
package com.pelvivia.uba.net

data class HttpResponse<T>(
    val data: T? = null,
    val code: Int = 0,
    val message: String? = null,
    val httpCode: Int = 0,
    val ext: Map<String, Any>? = null,
// 本地数据
    var serverData: String? = null
) {
}
