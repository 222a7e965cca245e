/*
 * Executes a request over HttpURLConnection and wraps the outcome in a Response2. createConnection
 * opens the URL with one-minute timeouts and caching off, the request headers are copied on, and
 * applyMethod sets the verb and streams any body. The status, message and a body read from the
 * success or error stream are then assembled. Headers go first because writing a body opens the
 * connection, after which request properties can no longer be added.
 */
package app.http;

import android.net.TrafficStats;

import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.t.a_2;
import com.meizu.x.c;
import com.meizu.x.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.NetworkLogger;

import app.io.IoUtils;

public class HttpEngine implements a_2 {

    @Override
    public Response2 a(Request2 request) throws IOException {
        HttpURLConnection httpURLConnection = createConnection(request);
        for (String name : request.headers().names()) {
            // Takes one value per name through request.header, and logs each pair only if
            // NetworkLogger is enabled.
            String value = request.header(name);
            NetworkLogger.info("current header name " + name + " value " + value);
            httpURLConnection.addRequestProperty(name, value);
        }

        applyMethod(httpURLConnection, request);

        // Blocks until the server answers. For GET, DELETE and HEAD, which send no body, this call
        // is what opens the connection.
        int responsecode = httpURLConnection.getResponseCode();
        String responseMessage = httpURLConnection.getResponseMessage();

        return new Response2.Builder()
                .code(responsecode)
                .headers(request.headers())
                .message(responseMessage)
                .request(request)
                .body(buildResponseBody(httpURLConnection))
                .build();
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirect following copies the global HttpURLConnection default rather than fixing a
        // value per request.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    public final HttpURLConnection createConnection(Request2 request) throws IOException {
        String url = request.url().toString();
        URL urlWithParams = new URL(url);
        // Tags this thread's traffic for TrafficStats only when the platform check passes.
        if (MinSdkChecker.isSupportNotificationChannel()) {
            TrafficStats.setThreadStatsTag(2006537699);
        }
        HttpURLConnection connection = openConnection(urlWithParams);
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    public static void applyMethod(HttpURLConnection connection,Request2 request) throws IOException {
        // Maps the request's integer method code to a verb: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4
        // HEAD, 5 PATCH. Only POST, PUT and PATCH write a body, and any other code throws.
        switch (request.method()) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                writeRequestBody(connection, request);
                break;
            case 2:
                connection.setRequestMethod("PUT");
                writeRequestBody(connection, request);
                break;
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("PATCH");
                writeRequestBody(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    public static void writeRequestBody(HttpURLConnection connection, Request2 request) throws IOException {
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // A null body leaves output disabled, so the request goes out with no body and no
            // Content-Type.
            connection.setDoOutput(true);
            // Content-Type must be set before getOutputStream, which connects and freezes the
            // request properties.
            connection.addRequestProperty("Content-Type", requestBody.contentType().toString());
            c bufferedSink = IoUtils.bufferSink(IoUtils.sink(connection.getOutputStream()));
            try {
                requestBody.writeTo(bufferedSink);
            } finally {
                bufferedSink.close();
            }
        }
    }

    public static ResponseBody buildResponseBody(HttpURLConnection connection) throws IOException {
        if (!connection.getDoInput()) {
            return null;
        }

        int responsecode = connection.getResponseCode();
        InputStream responseStream;
        // A status from 200 to 299, such as 204, reads the normal stream. Anything else, such as
        // 404 or 500, reads the error stream.
        if (isSuccessCode(responsecode)) {
            responseStream = connection.getInputStream();
        } else {
            responseStream = connection.getErrorStream();
        }

        InputStream responseInputStream = responseStream;
        final d_2 source = IoUtils.bufferSource(IoUtils.source(responseInputStream));
        return new ResponseBody() {
            @Override
            public d_2 source() {
                return source;
            }
        };
    }

    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }
}
