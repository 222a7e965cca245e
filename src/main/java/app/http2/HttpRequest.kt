/*
 * Sends one HTTP request over HttpURLConnection and hands the result to a ResponseCallback.
 * executeAsync posts runRequest to NetworkExecutor. runRequest fixes the body type and method,
 * openConnection builds the URL and headers, writeBody sends the body, and the reply is read as
 * text. With encryptEnabled set, bodies are compressed then AES-encrypted with the app secret key.
 * Replies are unwrapped from an EventBaseEntity envelope, decrypted and decompressed before
 * deliver parses them into responseType. The method must be set before fullUrl, openConnection or
 * writeBody run, since all three branch on it.
 */
package app.http2

import android.text.TextUtils
import app.device.StringCodec
import app.device.UbaLogger
import com.pelvivia.uba.core.UbaManager
import com.pelvivia.uba.model.EventBaseEntity
import com.pelvivia.uba.net.HttpResponse
import com.pelvivia.uba.utils.JsonUtils
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject
import singleton.NetworkExecutor
import singleton.ResponseCallback

/**
 * Mutable request holder: callers fill the fields before executeAsync, and runRequest itself also
 * rewrites headers, bodyType and method.
 */
class HttpRequest<T : Any> constructor(val url: String) {

    companion object {
        
        /**
         * Runs the request with the given method and reports the result to its callback
         */
        fun <T : Any> runRequest(request: HttpRequest<T>, requestMethod: String) {
            var urlConnection: HttpURLConnection? = null
            UbaLogger.logDebug("http", "开始请求 " + request.fullUrl + " " + requestMethod)
            request.callback?.onStart()
            // With no body type chosen, the request defaults to JSON and adds a matching
            // Content-Type header, creating the header map if needed, so a params-only request is
            // sent as a JSON object.
            if (TextUtils.isEmpty(request.bodyType)) {
                if (request.headers == null) {
                    request.headers = HashMap()
                }
                request.headers?.put("Content-Type", "application/json")
                request.bodyType = "Json"
            }
            // Set before openConnection because fullUrl and writeBody read it; for "GET" the
            // params move into the query string instead of the body.
            request.method = requestMethod
            try {
                urlConnection = request.openConnection()
                request.writeBody(urlConnection)
                val statusCode = urlConnection.responseCode
                UbaLogger.logDebug("http", request.fullUrl + " Response Code: " + statusCode)
                // Only exactly 200 counts as success; any other status, 204 included, goes to
                // onFailure without reading the body.
                if (statusCode == 200) {
                    val reader = InputStreamReader(urlConnection.inputStream)
                    val sb = StringBuilder()
                    var read: Int
                    // Reads one char at a time until -1; no charset is given to InputStreamReader,
                    // so the platform default decodes the bytes.
                    do {
                        read = reader.read()
                        if (read == -1) {
                            break
                        }
                        sb.append(read.toChar())
                    } while (true)
                    reader.close()
                    if (UbaLogger.isEnabled()) {
                        UbaLogger.logDebug("http", "响应结果：$sb")
                    }
                    if (!request.encryptEnabled) {
                        request.deliver(sb.toString(), 0)
                    } else {
                        // In this mode the reply is an envelope whose data field holds the
                        // ciphertext, parsed with the type taken from ResponseTypeToken.
                        val eventEntityType = ResponseTypeToken().type
                        val responseEntity = JsonUtils.fromJson<EventBaseEntity<String>>(sb.toString(), eventEntityType)
                        if (responseEntity != null) {
                            var json: String? = null
                            // If data is empty, json stays null but deliver still runs with the
                            // envelope code, so the callback gets a response with no result.
                            if (!TextUtils.isEmpty(responseEntity.data)) {
                                // The payload is encrypted with the app secret key and compressed
                                val appSecretKey = UbaManager.getInstance().config?.appSecretKey ?: ""
                                // Reverses encodeBody in the opposite order: decrypt first, then
                                // decompress.
                                val data = StringCodec.decryptAes(appSecretKey, responseEntity.data as String)
                                json = StringCodec.decompressFromBase64(data)
                                if (UbaLogger.isEnabled()) {
                                    UbaLogger.logDebug("http", "响应结果解密：$json")
                                }
                            }
                            request.deliver(json, responseEntity.code)
                        } else {
                            request.callback?.onFailure()
                        }
                    }
                } else {
                    request.callback?.onFailure()
                }
            } catch (e: Exception) {
                UbaLogger.logError("http", "请求失败 $e")
                request.callback?.onFailure()
            } finally {
                urlConnection?.disconnect()
            }
        }
    }

    var responseType: Class<T>? = null
    var callback: ResponseCallback<T>? = null
    var headers: HashMap<String, String>? = null
    var method = "POST"
    var bodyType: String = ""
    var body: String? = null
    var params: HashMap<String, Any>? = null
    /**
     * Milliseconds: six seconds each for connecting and for reading.
     */
    val connectTimeout :Int = 6000
    val readTimeout :Int = 6000
    val charset: String = "UTF-8"
    /**
     * Fixed at true, so bodies pass through encodeBody's compression and encryption and replies
     * through envelope decryption.
     */
    val encryptEnabled :Boolean = true
    

    /**
     * Compresses the body and encrypts it with the app secret key; null if compression gives nothing
     */
    fun encodeBody(body: String): String? {
        if (!encryptEnabled) {
            return body
        }
        val startTime = System.currentTimeMillis()
        UbaLogger.logDebug("http", "开始压缩, 原始数据大小=" + body.length)
        var compressed = StringCodec.compressToBase64(body)
        UbaLogger.logDebug("http", "压缩完毕 cost=" + (System.currentTimeMillis() - startTime)
                + ", 大小=" + compressed.length)
        // A null return makes writeBody send the request with no body written.
        if (TextUtils.isEmpty(compressed)) {
            return null
        }
        val appSecretKey = UbaManager.getInstance().config?.appSecretKey ?: ""
        compressed = StringCodec.encryptAes(appSecretKey, compressed)
        return compressed
    }

    /**
     * Parses data into responseType when both are present, and a failed parse reports onFailure.
     * Otherwise the raw data goes into message with a null result. Exceptions here, including any
     * thrown by onResponse, are caught and dropped.
     */
    fun deliver(data: String?, code: Int) {
        try {
            var response: HttpResponse<T>? = null
            if (!TextUtils.isEmpty(data) && responseType != null) {
                val result = JsonUtils.fromJson(data!!, responseType!!)
                if (result == null) {
                    callback?.onFailure()
                    return
                }
                response = HttpResponse(result, code)
            } else {
                response = HttpResponse(null, code, message = data)
            }
            callback?.onResponse(response)
        } catch (e: Exception) {
        }

    }

    /**
     * For GET, params become the query: base url u with params {a=1} gives "u?a=1", and with no
     * params no "?" is added.
     */
    val fullUrl: String
        get() {
            if (method == "GET") {
                val query = buildQuery()
                return url + if (TextUtils.isEmpty(query)) "" else "?$query"
            } else {
                return url
            }
        }

    @Throws(IOException::class)
    fun openConnection(): HttpURLConnection {
        val mURL = URL(fullUrl)
        val urlConnection = mURL.openConnection() as HttpURLConnection
        urlConnection.connectTimeout = connectTimeout
        urlConnection.readTimeout = readTimeout
        urlConnection.useCaches = false
        // These headers are added to the request's own map, so they stay on the object, and they
        // are set before the map is copied into the connection.
        if (encryptEnabled) {
            if (headers == null) {
                headers = HashMap()
            }
            headers!!.put("Protocol-Version", "v4")
            val appCode = UbaManager.getInstance().config?.appCode ?: ""
            if (headers == null) {
                headers = HashMap()
            }
            headers!!.put("AppCode", appCode)
        }
        if (headers != null) {
            for ((key, value) in headers!!) {
                urlConnection.setRequestProperty(key, value)
            }
        }
        return urlConnection
    }

    @Throws(IOException::class)
    fun writeBody(urlConnection: HttpURLConnection) {
        // GET writes no body; its params already sit in fullUrl.
        if (method == "GET") {
            urlConnection.requestMethod = "GET"
        } else {
            urlConnection.requestMethod = method
            urlConnection.doOutput = true
            val content: String?
            if (!TextUtils.isEmpty(body)) {
                content = encodeBody(body!!)
            } else if (params == null) {
                content = null
            } else {
                var reqContent = ""
                if (bodyType == "Form") {
                    reqContent = buildQuery()
                } else if (bodyType == "Json") {
                    val json = JSONObject()
                    if (params != null) {
                        for ((key, value) in params!!) {
                            json.put(key, value)
                        }
                    }
                    reqContent = json.toString()
                }
                content = encodeBody(reqContent)
            }
            if (content != null) {
                // writeBytes keeps only the low eight bits of each char; use closes the stream
                // afterwards.
                DataOutputStream(urlConnection.outputStream).use { out ->
                    out.writeBytes(content)
                    out.flush()
                }
            }
        }
    }

    /**
     * Http param builder
     *
     * @return String
     */
    fun buildQuery(): String {
        if (params == null) {
            return ""
        }

        val paramList = ArrayList<String>()
        for ((key, value) in params!!) {
            // Keys and values are URL-encoded, values via toString, so {q="a b"} gives "q=a+b";
            // pair order follows HashMap iteration, not insertion.
            paramList.add(URLEncoder.encode(key, if (TextUtils.isEmpty(charset)) "UTF-8" else charset) + "=" + URLEncoder.encode(value.toString(), if (TextUtils.isEmpty(charset)) "UTF-8" else charset))
        }
        return paramList.joinToString("&")
    }

    fun executeAsync(requestMethod: String) {
        val netWorkExecutor = NetworkExecutor.lazyInstance.value
        // runRequest runs later on the executor, so callbacks arrive from there, not from this
        // call.
        netWorkExecutor.post(Runnable { runRequest(this, requestMethod) });
    }

}
