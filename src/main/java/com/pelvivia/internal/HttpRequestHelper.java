package com.pelvivia.internal;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.response.RemoteCertificateResponse;
import com.pelvivia.util.WlbIoUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.json.WlbJsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls to the statistics server (WlbConfigure.getServerHost()); call them off the
 * main thread.
 */
public final class HttpRequestHelper {

    private static final String TAG = "HttpRequestHelper";
    private static final int TIMEOUT_MILLIS = 10000;

    /** The OAID certificate for this package, or null when the server cannot be reached. */
    public static RemoteCertificateResponse getRemoteCertificate(String packageName) {
        try {
            String body = request("GET", "/wlb/v1/oaid/cert?pkg=" + URLEncoder.encode(packageName, "UTF-8"), null);
            return body == null ? null : WlbJsonUtils.fromJson(body, RemoteCertificateResponse.class);
        } catch (Exception e) {
            WlbLogger.t(TAG).w("getRemoteCertificate failed: %s", e.toString());
            return null;
        }
    }

    /** Posts a JSON body; true when the server answered 2xx. */
    public static boolean postJson(String path, String json) {
        try {
            return request("POST", path, json) != null;
        } catch (Exception e) {
            WlbLogger.t(TAG).w("post %s failed: %s", path, e.toString());
            return false;
        }
    }

    /** The body of a GET, or null. */
    public static String get(String path) {
        try {
            return request("GET", path, null);
        } catch (Exception e) {
            WlbLogger.t(TAG).w("get %s failed: %s", path, e.toString());
            return null;
        }
    }

    private static String request(String method, String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(WlbConfigure.getServerHost() + path).openConnection();
        InputStream in = null;
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            if (json != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                WlbLogger.t(TAG).w("%s %s answered %d", method, path, code);
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            WlbIoUtils.closeSilently(in);
            conn.disconnect();
        }
    }
}
