/*
 * Exposes analytics to JavaScript as a React Native module named "Statistics". Event and
 * configuration calls are forwarded to StatisticsHelper, and device identifiers come back through
 * promises. Most methods need a current Activity and otherwise return silently with no error to
 * JavaScript. Identifier lookups are cached in static fields shared by all module instances.
 * setLogEnabled must run before configureStatistics to have any effect, since mDebug is read only
 * there.
 */
package com.calsario;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.util.WlbOAIDUtils;
import com.calsario.data.WlbEvent;

import java.util.Objects;

import app.analytics.StatisticsHelper;
import app.analytics.JsonUtils;

@ReactModule(name = StatisticsModule.NAME)
public class StatisticsModule extends ReactContextBaseJavaModule {
    public static final String NAME = "Statistics";
    private final Context mContext;
    /**
     * Read only inside configureStatistics, so setLogEnabled changes only the debug flag passed to
     * later configure calls.
     */
    private Boolean mDebug = false;
    /**
     * Each cache is filled on first request and fetched again only while null or empty, so an
     * empty lookup is retried on the next call.
     */
    private static String cachedOaid;
    private static String cachedUid;
    private static String cachedUuid;
    private static String cachedAndroidId;

    public StatisticsModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }


    @ReactMethod
    public void configureStatistics(ReadableMap config) {
        // Optional key. Only the exact string "1" marks a visitor, so a missing key (null), "0" or
        // "true" all give false; Objects.equals tolerates the null.
        String isVisitor = config.hasKey("is_visitor") ? config.getString("is_visitor") : null;
        // Unlike is_visitor, these three keys are read without a hasKey check, so the JavaScript
        // side must always supply them.
        String channel = config.getString("channel");
        int versionCode = config.getInt("versionCode");
        String versionName = config.getString("versionName");

        // Without a current Activity the configuration is dropped and init is not called.
        if (getCurrentActivity() != null) {
            StatisticsHelper.init(getCurrentActivity().getApplication(), channel, versionCode, versionName, Objects.equals(isVisitor, "1"), mDebug);
        }
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void newPropEvent(ReadableMap map) {
        // The map's string form is parsed as JSON into WlbEvent; if parsing yields null, the event
        // is discarded without an error.
        WlbEvent wlbEvent = JsonUtils.fromJson(map.toString(), WlbEvent.class);

        if (wlbEvent == null) {
            return;
        }

        if (getCurrentActivity() != null) {
            // Every WlbEvent field is copied onto the prop event through chained calls; left and
            // top become the click's relative coordinate, and the extend map is added last.
            WlbPropEvent wlbPropEvent = StatisticsHelper.getClient(getCurrentActivity().getApplication())
                    .newPropEvent(wlbEvent.getActionID())
                    .pageName(wlbEvent.getPageName())
                    .position(wlbEvent.getPosition())
                    .type(wlbEvent.getType())
                    .adsource(wlbEvent.getAdSource())
                    .clickRelativeCoordinate(wlbEvent.getLeft(), wlbEvent.getTop())
                    .presentLink(wlbEvent.getPresentLink())
                    .lastLink(wlbEvent.getLastLink())
                    .picId(wlbEvent.getPicId())
                    .status(wlbEvent.getStatus())
                    .requestType(wlbEvent.getRequestType())
                    .htmlVersion(wlbEvent.getHtmlVersion())
                    .taskid(wlbEvent.getTaskId())
                    .column1(wlbEvent.getColumn1())
                    .column2(wlbEvent.getColumn2())
                    .column3(wlbEvent.getColumn3())
                    .column4(wlbEvent.getColumn4())
                    .column5(wlbEvent.getColumn5())
                    .addExtendProps(wlbEvent.getExtend());

            // The event's own sendNow flag decides, per event, which of the two send paths it
            // takes.
            if (wlbEvent.getSendNow()) {
                wlbPropEvent.sendNow();
            } else {
                wlbPropEvent.send();
            }
        }
    }

    @ReactMethod
    public void event(String eventName) {
        if (getCurrentActivity() != null) {
            StatisticsHelper.getClient(getCurrentActivity().getApplication()).onEvent(eventName);
        }
    }

    @ReactMethod
    public void setLogEnabled(Boolean enabled) {
        mDebug = enabled;
    }

    @ReactMethod
    public void getOaid(Promise promise) {
        // Unlike the other getters, this lookup needs no context.
        if (TextUtils.isEmpty(cachedOaid)) {
            cachedOaid = WlbOAIDUtils.getOaid();
        }

        // Resolves even when the value is null or empty, so callers must check the value rather
        // than expect a rejection.
        promise.resolve(cachedOaid);
    }

    @ReactMethod
    public void getAndroidId(Promise promise) {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            cachedAndroidId = WlbInfoUtils.getAndroidID(mContext, "");
        }

        promise.resolve(cachedAndroidId);
    }

    @ReactMethod
    public void uuidString(Promise promise) {
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = WlbInfoUtils.getWlbUUid(mContext, "");
        }

        promise.resolve(cachedUuid);
    }

    @ReactMethod
    public void getWlbUid(Promise promise) {
        if (TextUtils.isEmpty(cachedUid)) {
            cachedUid = WlbInfoUtils.getWlbUid(mContext, "");
        }

        promise.resolve(cachedUid);
    }

    /**
     * Starts an activity that finishes in its own onCreate, so the current Activity is briefly
     * paused and resumed while nothing visible appears.
     */
    @ReactMethod
    public void startTransparentActivity() {
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), TransparentActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void setOaidSucceedCallback(Callback callback) {
        // With no current Activity the callback is never registered and never invoked.
        if (getCurrentActivity() != null) {
            StatisticsHelper.registerOaidReceiver(getCurrentActivity(), callback);
        }
    }

    @ReactMethod
    public void setVisitor(Boolean isVisitor) {
        if(getCurrentActivity() != null) {
            StatisticsHelper.getClient(getCurrentActivity().getApplication()).setTourist(isVisitor);
        }
    }

    @ReactMethod
    public void createHeaderInfo() {
        // Runs on a new background thread with the application context, so it works with no
        // current Activity and returns before loading is done.
        new Thread(() -> StatisticsHelper.loadCommonMsg(getReactApplicationContext())).start();
    }

    @ReactMethod
    public void getHeaderInfo(Promise promise) {
        // Does not wait for a createHeaderInfo thread, so a call made straight after it may
        // resolve before that load has finished.
        promise.resolve(StatisticsHelper.getCommonMsgString());
    }

    @ReactMethod
    public void setPassId(String passId) {
        if (getCurrentActivity() != null) {
            StatisticsHelper.getClient(getCurrentActivity().getApplication()).setPassId(passId);
        }
    }

}
