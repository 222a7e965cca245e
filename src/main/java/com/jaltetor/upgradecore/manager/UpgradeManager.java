/*
 * Checks a server for a newer build of the running app and then reports it, shows a dialog or
 * opens the download link, depending on the call. Both public checks go through request, which
 * queries the server on OkHttp's thread and posts either the parsed UpgradeResponse or an error
 * code back to the main looper. isNewer then compares the offered versionCode with the installed
 * one. checkUpdate parks the response and both callbacks in static fields and starts
 * UpdateDialogActivity, and onDialogClick later picks them up and clears them, so only one dialog
 * run is tracked at a time. init and setHost should come before any check, or the default key and
 * host are sent.
 */
package com.jaltetor.upgradecore.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogClickCallback;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.ui.UpdateDialogActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Upgrade SDK: asks the upgrade server (GET {host}/upgrade/check) for the newest version of this app
 * and answers through the callbacks on the main thread.
 */
public final class UpgradeManager {
    public static final String TAG = "UpgradeSDK";
    /**
     * These codes reach onError and onErrorUpgrade: 1 means no HTTP answer came back, 2 means the
     * answer was not usable, and 3 means the offered version is not newer than the installed one.
     */
    public static final int ERROR_REQUEST = 1;
    public static final int ERROR_RESPONSE = 2;
    public static final int ERROR_VERSION_IS_RECENT = 3;

    private static final String PREFS = "upgrade_sdk";
    /**
     * Only one versionCode is stored at a time, so ignoring a later version overwrites the earlier
     * one.
     */
    private static final String KEY_IGNORED_VERSION = "ignored_version_code";
    /**
     * One OkHttp client is shared by every check, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Posting through this handler moves every listener call onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The host is used as given: setHost stores any string, and request appends the path without
     * adding or trimming a slash.
     */
    private static String host = "https://upgrade.example";
    private static Context appContext;
    private static String appKey = "";
    private static boolean logEnabled;

    /** The dialog's run: the dialog activity reads it when it is shown. */
    static UpgradeResponse dialogResponse;
    /**
     * These are set together with dialogResponse in checkUpdate and cleared together in
     * onDialogClick. A second checkUpdate before the click replaces all three.
     */
    static IUpgradeCallback dialogStateCallback;
    static IUpgradeDialogClickCallback dialogClickCallback;

    private UpgradeManager() {
    }

    public static void init(Context context, String key, boolean enableLog) {
        // Only the application context is kept, so the static field holds no activity.
        appContext = context.getApplicationContext();
        // A null key is sent as an empty appKey parameter.
        appKey = key == null ? "" : key;
        logEnabled = enableLog;
        log("init appKey=" + appKey);
    }

    /** The upgrade server, scheme and host (and port), e.g. "https://upgrade.example". */
    public static void setHost(String serverHost) {
        host = serverHost;
    }

    public static void onlyCheckUpdate(Context context, ICheckUpdateCallback callback) {
        request(context, new ResultListener() {
            @Override
            public void onResult(UpgradeResponse response) {
                callback.onResponse(response);
                if (isNewer(context, response)) {
                    callback.onSuccess(response.updateType);
                } else {
                    callback.onError(ERROR_VERSION_IS_RECENT, context.getString(R.string.update2345_version_is_recent));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Checks for a newer version; with hasConfirmDialog the update dialog asks the user, without it
     * the update starts at once. A version the user chose to ignore shows no dialog.
     */
    public static void checkUpdate(Context context, boolean hasConfirmDialog, IUpgradeCallback stateCallback,
                                   IUpgradeDialogClickCallback clickCallback) {
        // This fires on the caller's thread, before the request is even enqueued.
        stateCallback.onStartUpgrade();
        request(context, new ResultListener() {
            @Override
            public void onResult(UpgradeResponse response) {
                stateCallback.onResponseUpgrade(response);
                // Three outcomes end with onFinishUpgrade below: the version is not newer (an
                // error comes first), no dialog is wanted (the download is opened), or the version
                // was ignored earlier (nothing else is reported). Only the dialog branch returns
                // early, leaving onFinishUpgrade to onDialogClick.
                if (!isNewer(context, response)) {
                    stateCallback.onErrorUpgrade(ERROR_VERSION_IS_RECENT, context.getString(R.string.update2345_version_is_recent));
                } else if (!hasConfirmDialog) {
                    startUpdate(context, response);
                } else if (response.versionCode != prefs(context).getInt(KEY_IGNORED_VERSION, -1)) {
                    dialogResponse = response;
                    dialogStateCallback = stateCallback;
                    dialogClickCallback = clickCallback;
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, such
                    // as the application.
                    context.startActivity(new Intent(context, UpdateDialogActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                stateCallback.onFinishUpgrade();
            }

            @Override
            public void onFailure(int code, String msg) {
                stateCallback.onErrorUpgrade(code, msg);
                stateCallback.onFinishUpgrade();
            }
        });
    }

    /** Called by the dialog's buttons: 0 confirm, 1 ignore this version, 2 close. */
    public static void onDialogClick(Context context, int button) {
        // The pending run is read and cleared first, so a second click, or a back press after a
        // click, finds null and does nothing.
        UpgradeResponse response = dialogResponse;
        IUpgradeCallback state = dialogStateCallback;
        IUpgradeDialogClickCallback click = dialogClickCallback;
        dialogResponse = null;
        dialogStateCallback = null;
        dialogClickCallback = null;
        if (response == null) {
            return;
        }
        // Any button value other than 0 or 1 is handled as close.
        if (button == 0) {
            click.clickConfirmUpdate(response);
            startUpdate(context, response);
        } else if (button == 1) {
            prefs(context).edit().putInt(KEY_IGNORED_VERSION, response.versionCode).apply();
            click.clickIgnoreThisVersion(response);
        } else {
            click.clickDialogClose();
        }
        // Confirm gives (false, false, true), ignore gives (true, true, true), and close or back
        // gives (true, false, true).
        state.onUpdateDialogDismiss(button != 0, button == 1, true);
        state.onFinishUpgrade();
    }

    /**
     * Returns null when no dialog run is pending, and UpdateDialogActivity then finishes at once.
     */
    public static UpgradeResponse getDialogResponse() {
        return dialogResponse;
    }

    public static void onDialogShow() {
        // This is checked because a click may already have cleared the run.
        if (dialogStateCallback != null) {
            dialogStateCallback.onUpdateDialogShow();
        }
    }

    private static void startUpdate(Context context, UpgradeResponse response) {
        // The URL is handed to whatever app handles ACTION_VIEW for it. A null or empty
        // downloadUrl does nothing and reports no error.
        if (!TextUtils.isEmpty(response.downloadUrl)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.downloadUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static android.content.SharedPreferences prefs(Context context) {
        // The application context is always used, so every caller sees the same stored ignored
        // version.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static int localVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static boolean isNewer(Context context, UpgradeResponse response) {
        // The comparison is strictly greater: with 41 installed, an offered 42 is newer, but 41 or
        // 40 is not.
        return response.versionCode > localVersionCode(context);
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    private interface ResultListener {
        void onResult(UpgradeResponse response);

        void onFailure(int code, String msg);
    }

    private static void request(Context context, ResultListener listener) {
        // HttpUrl.get throws IllegalArgumentException on the caller's thread if host plus path is
        // not a valid http or https URL, and then no callback runs.
        HttpUrl url = HttpUrl.get(host + "/upgrade/check").newBuilder()
                .addQueryParameter("appKey", appKey)
                .addQueryParameter("packageName", context.getPackageName())
                .addQueryParameter("versionCode", String.valueOf(localVersionCode(context)))
                .build();
        log("check " + url);
        // enqueue runs this callback on OkHttp's worker thread, so every result is posted to MAIN
        // before it reaches the listener.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("request failed: " + e);
                MAIN.post(() -> listener.onFailure(ERROR_REQUEST, context.getString(R.string.update2345_network_request_error)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                UpgradeResponse result = null;
                // Try-with-resources closes the response and its body on every path.
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    log("response " + r.code() + " " + body);
                    // Only a 2xx answer is parsed. Any other code, a read or parse exception, or a
                    // body Gson maps to null leaves result null, which becomes ERROR_RESPONSE.
                    if (r.isSuccessful()) {
                        result = new Gson().fromJson(body, UpgradeResponse.class);
                    }
                } catch (Exception e) {
                    log("bad response: " + e);
                }
                // The value is copied into a final local because result is reassigned above, and a
                // lambda may only capture effectively final variables.
                UpgradeResponse parsed = result;
                MAIN.post(() -> {
                    if (parsed == null) {
                        listener.onFailure(ERROR_RESPONSE, context.getString(R.string.update2345_network_response_error));
                    } else {
                        listener.onResult(parsed);
                    }
                });
            }
        });
    }
}
