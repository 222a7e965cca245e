/*
 * Reads a React Native ReadableMap of request options into public fields, with a default for each
 * key that is absent. A null map leaves only the field initializers: overwrite and followRedirect
 * true, wifiOnly and increment false, a 60000 timeout, and null for the rest.
 */
package app.brimevia;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Locale;

public class FetchOptions {
    public String path;
    public String appendExt;

    public Boolean trusty;
    public Boolean overwrite = true;
    public Boolean fileCache;
    public Boolean transformFile;
    public Boolean wifiOnly = false;
    public Boolean increment = false;
    public Boolean followRedirect = true;
    public Boolean auto;
    public ReadableArray binaryContentTypes = null;
    public ReadableMap addAndroidDownloads;
    public String contentType;
    public long timeout = 60000;
    public String key;

    public FetchOptions(ReadableMap options) {

        // alwasy return if no options found
        if (options == null) {
            return;
        }

        // Testing hasKey before getBoolean gives false rather than null when the key is missing;
        // the same pattern is used for trusty, wifiOnly, increment and auto.
        fileCache = options.hasKey("fileCache") && options.getBoolean("fileCache");

        transformFile = options.hasKey("transformFile") ? options.getBoolean("transformFile") : false;

        // Preferred file path
        path = options.hasKey("path") ? options.getString("path") : null;

        // File extension
        appendExt = options.hasKey("appendExt") ? options.getString("appendExt") : "";

        trusty = options.hasKey("trusty") && options.getBoolean("trusty");

        wifiOnly = options.hasKey("wifiOnly") && options.getBoolean("wifiOnly");

        if (options.hasKey("addAndroidDownloads")) {
            addAndroidDownloads = options.getMap("addAndroidDownloads");
        }

        if (options.hasKey("binaryContentTypes")) {
            binaryContentTypes = options.getArray("binaryContentTypes");
        }

        // append to file is special case
        if (path != null && path.toLowerCase(Locale.ROOT).contains("?append=true")) {
            overwrite = false;
        }

        //disable overwriting existing file
        if (options.hasKey("overwrite")) {
            overwrite = options.getBoolean("overwrite");
        }

        if (options.hasKey("followRedirect")) {
            followRedirect = options.getBoolean("followRedirect");
        }

        key = options.hasKey("key") ? options.getString("key") : null;
        contentType = options.hasKey("contentType") ? options.getString("contentType") : null;
        increment = options.hasKey("increment") && options.getBoolean("increment");
        auto = options.hasKey("auto") && options.getBoolean("auto");
        if (options.hasKey("timeout")) {
            // getInt reads an int that is widened into the long field, so a timeout of 30000
            // becomes 30000L.
            timeout = options.getInt("timeout");
        }

    }
}
