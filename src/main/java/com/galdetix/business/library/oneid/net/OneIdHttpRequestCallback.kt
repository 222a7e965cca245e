/*
 * Receives post() results: a response on success, or a bare failure.
 */
package com.galdetix.business.library.oneid.net

interface OneIdHttpRequestCallback<T> {
    fun onSuccess(response: OneIdHttpResponse<T>)
    fun onFailure()
}
