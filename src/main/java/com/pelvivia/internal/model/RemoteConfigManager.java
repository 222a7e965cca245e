/*
 * Reads the time of the last successful fetch from the global prefs. When a day has passed, it
 * posts the HTTP request to the worker thread, which stores the result and a new timestamp only if
 * the response is non-empty.
 */
package com.pelvivia.internal.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.util.sp.IPrefAccessor;

/**
 * The server's SDK settings ({host}/wlb/v1/config), fetched at most once a day into the global prefs.
 */
public final class RemoteConfigManager {

    private static final String KEY_CONFIG = "remote_config";
    private static final String KEY_CONFIG_TIME = "remote_config_time";
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    public static void updateConfigIfNeed(final Context context) {
        final IPrefAccessor pref = SdkUsages.getGlobalPref(context);
        long last;
        try {
            last = Long.parseLong(pref.getString(KEY_CONFIG_TIME, "0"));
        } catch (NumberFormatException e) {
            // A missing or unreadable timestamp counts as 0, which forces a fetch.
            last = 0;
        }
        if (System.currentTimeMillis() - last < DAY_MILLIS) {
            return;
        }
        WorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                String config = HttpRequestHelper.get("/wlb/v1/config");
                // A failed or empty response leaves the old time in place, so the next call
                // retries instead of waiting a day.
                if (!TextUtils.isEmpty(config)) {
                    pref.putString(KEY_CONFIG, config);
                    pref.putString(KEY_CONFIG_TIME, String.valueOf(System.currentTimeMillis()));
                }
            }
        });
    }

}
