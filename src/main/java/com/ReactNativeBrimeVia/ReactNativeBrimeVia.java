/*
 * Native module that lets JavaScript register progress settings per task id and start a fetch off
 * the module thread. The settings sit in ReactNativeBrimeViaReq's static map and are dropped when
 * that task's run ends, so they must be enabled before the fetch finishes.
 */
package com.ReactNativeBrimeVia;

import app.brimevia.FetchOptions;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/** The RN module "ReactNativeBrimeVia" that ReactNativeBrimeViaPackage creates. */
public class ReactNativeBrimeVia extends ReactContextBaseJavaModule {

    public ReactNativeBrimeVia(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules.
        return "ReactNativeBrimeVia";
    }

    /** Progress events for taskId: at most count over the transfer, at least interval ms apart. */
    @ReactMethod
    public void enableProgressReport(String taskId, int interval, int count) {
        ReactNativeBrimeViaReq.progressReport.put(taskId, new ReactNativeBrimeViaProgressConfig(interval, count));
    }

    /** Fetches url on a background thread; the promise gets the file path or the text, and the status. */
    @ReactMethod
    public void fetch(String taskId, String method, String url, ReadableMap headers, ReadableMap options, Promise promise) {
        ReactNativeBrimeViaReq req = new ReactNativeBrimeViaReq(getReactApplicationContext(), taskId, new FetchOptions(options), promise);
        // One new thread per fetch keeps the blocking OkHttp call off the module thread; the
        // promise is settled from that thread.
        new Thread(() -> req.run(method, url, headers)).start();
    }
}
