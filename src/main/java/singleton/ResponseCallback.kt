/*
 * Three hooks of one HTTP call: a start notice, the typed HttpResponse, or a failure without
 * detail.
 */
package singleton

import com.pelvivia.uba.net.HttpResponse

/** Result of an app.http2.HttpRequest, called on the request's thread. */
interface ResponseCallback<T> {
    fun onStart()

    fun onResponse(response: HttpResponse<T>)

    fun onFailure()
}
