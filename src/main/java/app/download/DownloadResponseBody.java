/*
 * Wraps an OkHttp response body so that reading it copies the bytes into a file and sends progress
 * events to React Native JS. The full constructor prepares the destination file and opens
 * outputStream. source() then returns a DownloadSource whose read pulls from the wrapped body's
 * byte stream, writes to the file, updates the shared bytesDownloaded and reachedEnd counters and
 * asks the task's progress config whether to emit. isComplete reads those same counters.
 */
package app.download;

import androidx.annotation.NonNull;

import com.ReactNativeBrimeVia.ReactNativeBrimeViaProgressConfig;
import com.ReactNativeBrimeVia.ReactNativeBrimeViaReq;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

public class DownloadResponseBody extends ResponseBody {
    public ReactApplicationContext context;
    /**
     * This is the sum of positive read counts only, so end-of-stream -1 and zero-byte reads add
     * nothing.
     */
    public long bytesDownloaded = 0;
    public String taskId;
    public String path;
    public FileOutputStream outputStream;
    public ResponseBody body;
    /**
     * It is set only when the length is unknown (-1) and the stream returns -1, so it stays false
     * for bodies of known length.
     */
    public boolean reachedEnd;

    /**
     * Sets only body; context, taskId, path and outputStream stay null.
     */
    public DownloadResponseBody(ResponseBody responseBody) {
        this.body = responseBody;
    }

    public DownloadResponseBody(ReactApplicationContext reactContext, String taskId, ResponseBody responseBody, String destPath, boolean overwrite) throws IOException {
        this.context = reactContext;
        this.taskId = taskId;
        this.body = responseBody;
        this.path = destPath;
        this.reachedEnd = false;

        if (destPath != null) {
            // append is fixed from overwrite before the suffix is stripped, so the suffix itself
            // never chooses the mode.
            boolean append = !overwrite;
            // For example, "/data/a.bin?append=true" becomes "/data/a.bin", and the cleaned path
            // is also stored in path.
            destPath = destPath.replace("?append=true", "");
            this.path = destPath;

            File destFile = new File(destPath);
            File dirs = destFile.getParentFile();

            // Missing parent directories are created; if mkdirs fails, the constructor throws
            // IllegalStateException before any file is created.
            if (dirs != null && !dirs.exists()) {
                if (!dirs.mkdirs()) {
                    throw new IllegalStateException("Couldn't create dir: " + dirs);
                }
            }

            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            // With overwrite false the stream appends to existing content; with true it truncates
            // the file. A null destPath skips all of this and leaves outputStream null.
            this.outputStream = new FileOutputStream(new File(destPath), append);
        }
    }

    /**
     * With a length of 1000 and 1000 bytes read this gives true; with a length of -1 it becomes
     * true only after read has seen the end of the stream.
     */
    public boolean isComplete() {
        return bytesDownloaded == this.contentLength()
                || this.contentLength() == -1 && this.reachedEnd;
    }

    @Override // okhttp3.ResponseBody
    public long contentLength() {
        // Lengths above Integer.MAX_VALUE are clamped, so 3000000000 reports 2147483647; -1 for an
        // unknown length passes through unchanged.
        if (this.body.contentLength() > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return this.body.contentLength();
        }
    }

    @Override // okhttp3.ResponseBody
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override // okhttp3.ResponseBody
    public BufferedSource source() {
        return Okio.buffer(new DownloadSource());
    }

    public class DownloadSource implements Source {

        public final void emitProgress(String taskId, long bytes, long total) {
            WritableMap data = Arguments.createMap();
            data.putString("taskId", taskId);
            data.putString("written", String.valueOf(bytes));
            data.putString("total", String.valueOf(total));
            DownloadResponseBody.this.context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("ReactNativeBrimeViaProgress", data);
        }

        @Override
        public void close() throws IOException {
            DownloadResponseBody.this.outputStream.close();
        }

        @Override
        public long read(@NonNull Buffer sink, long byteCount) throws IOException {
            int requested = (int) byteCount;
            try {
                byte[] bytes = new byte[requested];
                long count = DownloadResponseBody.this.body.byteStream().read(bytes, 0, requested);

                DownloadResponseBody.this.bytesDownloaded += count > 0 ? count : 0;

                // Only positive counts reach the file; a -1 marks the end only when the total
                // length is unknown.
                if (count > 0) {
                    DownloadResponseBody.this.outputStream.write(bytes, 0, (int) count);
                } else if (DownloadResponseBody.this.contentLength() == -1 && count == -1) {
                    DownloadResponseBody.this.reachedEnd = true;
                }

                float progress;
                ReactNativeBrimeViaProgressConfig config = ReactNativeBrimeViaReq.getProgressConfig(DownloadResponseBody.this.taskId);
                // A zero-length body skips progress and events entirely. Otherwise progress is a
                // fraction, so 250 of 1000 bytes gives 0.25; with an unknown length it is 0 until
                // the end and then 1.
                if (DownloadResponseBody.this.contentLength() != 0) {
                    if (DownloadResponseBody.this.contentLength() != -1) {
                        progress = (float) DownloadResponseBody.this.bytesDownloaded / DownloadResponseBody.this.contentLength();
                    } else {
                        progress = (float) (DownloadResponseBody.this.reachedEnd ? 1 : 0);
                    }

                    if (config != null && config.shouldReport(progress)) {
                        // A known length reports bytes read against the total. An unknown length
                        // reports 0 against -1 until the end, then bytesDownloaded as both written
                        // and total.
                        if (DownloadResponseBody.this.contentLength() != -1) {
                            this.emitProgress(DownloadResponseBody.this.taskId, DownloadResponseBody.this.bytesDownloaded, DownloadResponseBody.this.contentLength());
                        } else {
                            if (!DownloadResponseBody.this.reachedEnd) {
                                this.emitProgress(DownloadResponseBody.this.taskId, 0, DownloadResponseBody.this.contentLength());
                            } else {
                                this.emitProgress(DownloadResponseBody.this.taskId, DownloadResponseBody.this.bytesDownloaded, DownloadResponseBody.this.bytesDownloaded);
                            }
                        }
                    }
                }

                return count;
            } catch (Exception e) {
                // Any exception, including a failed file write, becomes -1, which a reader of this
                // Source treats as end of stream.
                return -1;
            }
        }

        @Override
        public Timeout timeout() {
            return null;
        }
    }
}
