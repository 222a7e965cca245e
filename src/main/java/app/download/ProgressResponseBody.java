package app.download;

import com.ReactNativeBrimeVia.ReactNativeBrimeViaProgressConfig;
import com.ReactNativeBrimeVia.ReactNativeBrimeViaReq;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * Wraps a response body and emits ReactNativeBrimeViaProgress events to JS as it is read. Length
 * and type pass straight through.
 */
public class ProgressResponseBody extends ResponseBody {
    public ReactApplicationContext context;
    public String taskId;
    public ResponseBody body;
    public boolean reportChunk;

    public ProgressResponseBody(ReactApplicationContext reactContext, String taskId, ResponseBody responseBody, boolean reportChunk) {
        this.context = reactContext;
        this.taskId = taskId;
        this.body = responseBody;
        this.reportChunk = reportChunk;
    }

    @Override // okhttp3.ResponseBody
    public long contentLength() {
        return this.body.contentLength();
    }

    @Override // okhttp3.ResponseBody
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override // okhttp3.ResponseBody
    public BufferedSource source() {
        // Each call wraps the body's source anew, so every returned source counts its own
        // bytesRead.
        return Okio.buffer(new ProgressSource(this.body.source()));
    }

    public class ProgressSource implements Source {
        public BufferedSource source;
        public long bytesRead = 0;

        public ProgressSource(BufferedSource source) {
            this.source = source;
        }

        @Override // okio.Source
        public long read(Buffer sink, long byteCount) throws IOException {
            // source.read returns -1 at end of stream, so only positive counts add to bytesRead.
            long bytes = this.source.read(sink, byteCount);
            this.bytesRead += bytes > 0 ? bytes : 0;
            ReactNativeBrimeViaProgressConfig config = ReactNativeBrimeViaReq.getProgressConfig(ProgressResponseBody.this.taskId);
            long totalBytes = ProgressResponseBody.this.contentLength();

            // totalBytes != 0 keeps the division from dividing by zero. An event also needs a
            // config registered for taskId whose shouldReport check returns true.
            if (config != null && totalBytes != 0 && config.shouldReport((float) this.bytesRead / ProgressResponseBody.this.contentLength())) {
                WritableMap data = Arguments.createMap();
                data.putString("taskId", ProgressResponseBody.this.taskId);
                // Counts are sent to JS as strings.
                data.putString("written", String.valueOf(this.bytesRead));
                data.putString("total", String.valueOf(ProgressResponseBody.this.contentLength()));

                // With reportChunk a copy of the sink contents is decoded in the platform default
                // charset, so the sink keeps them for the body's reader; otherwise chunk is empty.
                if (ProgressResponseBody.this.reportChunk) {
                    data.putString("chunk", sink.clone().readString(Charset.defaultCharset()));
                } else {
                    data.putString("chunk", "");
                }

                ProgressResponseBody.this.context
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("ReactNativeBrimeViaProgress", data);
            }

            // Returns the underlying count unchanged, including -1 at end.
            return bytes;
        }

        @Override // okio.Source
        public void close() throws IOException {
            this.source.close();
        }

        @Override // okio.Source
        public Timeout timeout() {
            return null;
        }
    }
}
