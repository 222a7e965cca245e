/*
 * Each instance serves a single run call made by the module. The task id links it to an entry in
 * the static progressReport map, which the module fills and run removes on every exit.
 */
package com.ReactNativeBrimeVia;

import app.brimevia.FetchOptions;
import app.download.DownloadResponseBody;
import app.download.ProgressResponseBody;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * One fetch task: an OkHttp call whose body goes to a file (options path or fileCache) or is read as
 * text, with progress events for the task; the promise settles when the body has been read.
 */
public class ReactNativeBrimeViaReq {
    /**
     * Concurrent because the module adds entries on its thread while fetch threads read and remove
     * them.
     */
    public static final Map<String, ReactNativeBrimeViaProgressConfig> progressReport = new ConcurrentHashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ReactApplicationContext context;
    private final String taskId;
    private final FetchOptions options;
    private final Promise promise;

    public ReactNativeBrimeViaReq(ReactApplicationContext context, String taskId, FetchOptions options, Promise promise) {
        this.context = context;
        this.taskId = taskId;
        this.options = options;
        this.promise = promise;
    }

    /** The progress config registered for taskId, or null. */
    public static ReactNativeBrimeViaProgressConfig getProgressConfig(String taskId) {
        // ConcurrentHashMap rejects null keys, hence the null check.
        return taskId == null ? null : progressReport.get(taskId);
    }

    /** Runs the call on this thread and settles the promise; the task's progress config ends with it. */
    public void run(String method, String url, ReadableMap headers) {
        // newBuilder shares CLIENT's connection pool and dispatcher but changes timeouts and
        // redirects for this call only. In OkHttp a timeout of 0 means none.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(options.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(options.timeout, TimeUnit.MILLISECONDS)
                .followRedirects(options.followRedirect)
                .followSslRedirects(options.followRedirect)
                .build();
        try {
            Request.Builder request = new Request.Builder().url(url).method(method, null);
            ReadableMapKeySetIterator keys = headers.keySetIterator();
            while (keys.hasNextKey()) {
                String name = keys.nextKey();
                // header replaces any earlier value with the same name.
                request.header(name, headers.getString(name));
            }
            try (Response r = client.newCall(request.build()).execute()) {
                // A code outside 200 to 299 rejects with that code; with followRedirect off, a 3xx
                // ends here too.
                if (!r.isSuccessful()) {
                    promise.reject(String.valueOf(r.code()), "HTTP status " + r.code());
                    return;
                }
                WritableMap result = Arguments.createMap();
                result.putInt("status", r.code());
                String path = options.path;
                // An explicit path wins. Only without one does fileCache make a temp file in the
                // cache dir.
                if (path == null && Boolean.TRUE.equals(options.fileCache)) {
                    // An appendExt of "jpg" gives the temp file the suffix ".jpg".
                    String ext = options.appendExt.isEmpty() ? "" : "." + options.appendExt;
                    path = File.createTempFile("ReactNativeBrimeVia", ext, context.getCacheDir()).getPath();
                }
                if (path != null) {
                    DownloadResponseBody body = new DownloadResponseBody(context, taskId, r.body(), path, options.overwrite);
                    try (BufferedSource source = body.source()) {
                        // The blackhole discards the bytes here; whatever DownloadResponseBody
                        // does with them happens as they are pulled through it.
                        source.readAll(Okio.blackhole());
                    }
                    // The path is read back from the body, not taken from the local variable.
                    result.putString("path", body.path);
                } else {
                    // Reads the whole body into memory as one string.
                    result.putString("data", new ProgressResponseBody(context, taskId, r.body(), false).string());
                }
                promise.resolve(result);
            }
        } catch (Exception e) {
            // A bad URL, a network error or a failed temp file all reject the promise with the
            // exception.
            promise.reject(e);
        } finally {
            // Runs on every exit, including the early return, so the task's progress settings end
            // with this call.
            progressReport.remove(taskId);
        }
    }
}
