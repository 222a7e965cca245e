/*
 * Sends one HTTP request on the calling thread and reports the result through a callback. post()
 * forces POST and, when bodyType is empty, defaults to a JSON body with a matching Content-Type.
 * openConnection builds the URL, applies timeouts and headers, and for https installs a TLS socket
 * factory and hostname verifier backed by the platform defaults. writeBody then serializes params,
 * and an HTTP 200 body is read and passed to handleResponse for Gson parsing into responseClass.
 * Callers set callback, responseClass, params, headers and bodyType before calling post().
 */
package com.galdetix.business.library.oneid.net

import android.text.TextUtils
import com.galdetix.business.library.oneid.utils.OneIdLogUtils
import com.google.gson.Gson
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONException
import org.json.JSONObject

class OneIdHttpRequest<T>(@JvmField val url: String) {
    /**
     * Every check is forwarded to the platform's default X509TrustManager, so certificates are
     * accepted exactly as the system would accept them.
     */
    class DefaultX509TrustManager : X509TrustManager {
        // 委托给系统默认的证书校验
        private val systemTrustManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).let { factory ->
                factory.init(null as KeyStore?)
                // first() throws if the factory yields no X509TrustManager, which fails
                // construction of this class.
                factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, authType: String) {
            systemTrustManager.checkClientTrusted(x509Certificates, authType)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, authType: String) {
            systemTrustManager.checkServerTrusted(x509Certificates, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate>? {
            return systemTrustManager.acceptedIssuers
        }
    }

    @JvmField
    var callback: OneIdHttpRequestCallback<T>? = null
    /**
     * Gson target type; when null, the raw body is delivered in serverData and data stays null.
     */
    @JvmField
    var responseClass: Class<T>? = null

    /**
     * Sent as a query string for GET, or as a form or JSON body for POST.
     */
    @JvmField
    var params: HashMap<String, Any>? = null

    /**
     * Both timeouts are in milliseconds, so each is 6 seconds.
     */
    @JvmField
    val connectTimeout = 6000
    @JvmField
    val readTimeout = 6000
    @JvmField
    val charset = "UTF-8"
    /**
     * post() overwrites this with "POST"; only "GET" and "POST" are acted on.
     */
    @JvmField
    var method = "POST"
    @JvmField
    var headers: HashMap<String, String>? = null
    /**
     * "Form" or "Json"; any other non-empty value sends an empty body.
     */
    @JvmField
    var bodyType: String = ""

    /**
     * An empty body or a missing responseClass gives onSuccess with only serverData set. Otherwise
     * Gson parses the body, and a null result or any exception gives onFailure. Because onSuccess
     * runs inside the try, an exception thrown by it also triggers onFailure.
     */
    fun handleResponse(body: String?) {
        val type: Class<T>? = responseClass
        try {
            if (TextUtils.isEmpty(body) || type == null) {
                callback?.onSuccess(
                    OneIdHttpResponse<T>(
                        serverData = body
                    )
                )
                return
            }
            // Gson returns null for a body such as the JSON literal null, which is routed to
            // onFailure below.
            val result = type?.let { Gson().fromJson(body, it) }
            if (result == null) {
                callback?.onFailure()
            } else {
                callback?.onSuccess(OneIdHttpResponse(result))
            }
        } catch (ignore: Exception) {
            callback?.onFailure()
        }
    }

    /**
     * For example, {"a":"x y","b":1} gives "a=x+y&b=1", with pairs in HashMap iteration order. The
     * result is "" when params is null or empty.
     */
    fun encodeParams(): String {
        val map = params ?: return ""
        val list = map.entries.map {
            "${URLEncoder.encode(it.key, if (TextUtils.isEmpty(charset)) "UTF-8" else charset)}=${URLEncoder.encode(it.value.toString(), if (TextUtils.isEmpty(charset)) "UTF-8" else charset)}"
        }
        return list.joinToString("&")
    }

    @Throws(IOException::class, JSONException::class)
    fun writeBody(connection: HttpURLConnection) {
        // GET writes nothing because its params travel in the URL.
        if (method == "GET") {
            connection.requestMethod = "GET"
        } else if (method == "POST") {
            connection.requestMethod = "POST"
            // doOutput must be set before the output stream is requested.
            connection.doOutput = true
            val body: String? = if (!TextUtils.isEmpty(null)) {
                null
            } else params?.let {
                if (bodyType == "Form") {
                    encodeParams()
                } else if (bodyType == "Json") {
                    JSONObject().apply { it.forEach {entry -> put(entry.key, entry.value) } }.toString()
                } else {
                    ""
                }
            }
            // The body is null only when params is null, and then no output stream is opened.
            if (body != null) {
                DataOutputStream(connection.outputStream).use {
                    it.write(body.toByteArray(charset(charset)))
                    it.flush()
                }
            }
        }
    }


    fun getRequestUrl(): String {
        if (method == "GET") {
            val parameters = encodeParams()
            return "$url${if (TextUtils.isEmpty(parameters)) "" else "?$parameters"}"
        }
        return url
    }

    @Throws(IOException::class)
    fun openConnection(): HttpURLConnection {
        // The URL depends on method, so method must be final before this call; post() sets it
        // first.
        val url = URL(getRequestUrl())
        val connection = (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = this@OneIdHttpRequest.connectTimeout
            readTimeout = this@OneIdHttpRequest.readTimeout
            useCaches = false
        }

        if ("https" == url.protocol) {
            (connection as HttpsURLConnection).apply {
                hostnameVerifier = createHostnameVerifier()
                // Any exception while building the TLS context is printed, and null is assigned.
                sslSocketFactory = try {
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(
                        null,
                        arrayOf<TrustManager>(DefaultX509TrustManager()),
                        SecureRandom()
                    )
                    sslContext.socketFactory
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        // Headers are set before writeBody opens the stream, because request properties cannot
        // change after connecting.
        headers?.apply {
            forEach {
                connection.setRequestProperty(it.key, it.value)
            }
        }
        return connection
    }

    /**
     * Blocks until the response is read or fails. Each outcome ends in one callback call, and the
     * connection is always disconnected.
     */
    fun post() {
        OneIdLogUtils.logDebugTagged("http", "开始请求 ${getRequestUrl()} POST")
        // A Content-Type header is added only for this JSON default; "Form" callers supply their
        // own.
        if (TextUtils.isEmpty(bodyType)) {
            if (headers == null) {
                headers = HashMap()
            }
            headers!!["Content-Type"] = "application/json"
            bodyType = "Json"
        }
        method = "POST"
        var connection: HttpURLConnection? = null
        try {
            connection = openConnection()
            writeBody(connection)
            val responseCode = connection.responseCode
            OneIdLogUtils.logDebugTagged("http", "${getRequestUrl()} Response Code: $responseCode")
            // Only 200 counts as success, so other 2xx codes such as 201 go to onFailure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseBody = InputStreamReader(
                    connection.inputStream
                ).run {
                    val content = StringBuilder()
                    var read: Int
                    // Decodes one character at a time using the default charset, not the charset
                    // field.
                    while (this.read().also { read = it } != -1) {
                        content.append(read.toChar())
                    }
                    close()
                    if (OneIdLogUtils.debugEnabled)
                        OneIdLogUtils.logDebugTagged("http", "响应结果：$content")
                    return@run content.toString()
                }
                handleResponse(responseBody)
            } else {
                callback?.onFailure()
            }
        } catch (e: Exception) {
            OneIdLogUtils.logDebugTagged("http", "请求失败 $e")
            callback?.onFailure()
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        @JvmStatic
        fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }

        @JvmStatic
        fun createHostnameVerifier(): HostnameVerifier {
            return HostnameVerifier { hostname, session -> verify(hostname, session) }
        }
    }
}
