/*
 * Implements one analytics project's client: it holds project metadata, builds events and routes
 * them to a dispatcher chosen by process. In the main process events go through LocalDispatcher,
 * which stores and uploads them. In other processes RemoteDispatcher forwards them to WlbService.
 * Getters for channel, module, version name and version code first use the value set on this
 * client, then fall back to app-level values for the main project, and otherwise return the
 * caller's default. Header and common-message builders never throw; any failure yields an empty
 * JSONObject.
 */
package com.pelvivia.internal.client;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbNetMonitor;
import com.pelvivia.WlbPerformanceEvent;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.bean.BeanHeader;
import com.pelvivia.internal.bean.BodyCommonMsg;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.DbErrorModel;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.model.PageLifecycleManager;
import com.pelvivia.internal.model.WlbPerformanceType;
import com.pelvivia.internal.process.ProcessHelper;
import com.pelvivia.internal.process.ProcessInfo;
import com.pelvivia.util.WlbApkInfoUtils;
import com.pelvivia.util.WlbLocationUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.json.WlbJsonUtils;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

import org.json.JSONObject;

public class ProjectClient implements IClientImpl {

    private static final String TAG = "ProjectClient";


    private final Context mContext;
    private final String mProjectName;
    private final PageLifecycleManager mPageManager;
    private final IEventDispatcher mEventDispatcher;

    private final String mAppKey;
    /**
     * Computed once in the constructor, so every fallback branch below sees the same answer for
     * the life of the client.
     */
    private final boolean mIsMainProject;

    /**
     * The following four fields can be overridden after construction by the setters. Empty or
     * non-positive values never replace them.
     */
    private String mChannel;
    private String mVersionName;
    private int mVersionCode;

    private String mModule;
    private String mHeaderExtendStr;


    public ProjectClient(ClientBuilder builder) {
        mContext = builder.context;
        mProjectName = builder.projectName;
        mAppKey = builder.appKey;
        mVersionName = builder.versionName;
        mVersionCode = builder.versionCode;
        mChannel = builder.channel;
        mModule = builder.module;

        mIsMainProject = WlbProjectInfoUtils.isMainProject(mContext, mProjectName);

        mPageManager = new PageLifecycleManager(this);
        // The dispatcher is created after the page manager and receives this client. Later
        // addEvent calls depend on it being non-null.
        mEventDispatcher = createEventDispatcher(mContext, mProjectName, this);

    }


    private IEventDispatcher createEventDispatcher(Context context, String projectName, IClientImpl client) {
        // Main process: a LocalDispatcher that records and uploads. Any other process: a
        // RemoteDispatcher that forwards events to the service.
        if (WlbUtilities.isOnMainProcess(context)) {
            return new LocalDispatcher(context, projectName, client);
        } else {
            return new RemoteDispatcher(context, projectName);
        }
    }

    @Override
    public void addEvent(IEvent event) {
        if (event == null) {
            return;
        }

        mEventDispatcher.addEvent(event);
    }

    @Override
    public void flushAndSendNow() {
        mEventDispatcher.flushAndSendNow();
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getChannel(String defaultChannel) {
        String temp = mChannel;
        if (!TextUtils.isEmpty(temp)) {
            return temp;
        }

        boolean isMainProject = isMainProject();
        return isMainProject ? WlbProjectInfoUtils.getMainChannel(getContext(), defaultChannel) : defaultChannel;
    }

    @Override
    public JSONObject getCommonMsg() {
        // The true flag passed to BodyCommonMsg.create is the only difference from
        // getCommonMsgWithoutHlguard, which passes false. Packing errors give an empty object.
        JSONObject jsonObject;
        try {
            BodyCommonMsg bodyCommonMsg = BodyCommonMsg.create(this, true);
            jsonObject = WlbJsonUtils.packToJson(bodyCommonMsg);
        } catch (Exception ignore) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getCommonMsgWithoutHlguard() {

        JSONObject jsonObject;
        try {
            BodyCommonMsg bodyCommonMsg = BodyCommonMsg.create(this, false);
            jsonObject = WlbJsonUtils.packToJson(bodyCommonMsg);
        } catch (Exception ignore) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getHeaderExtend(String headerExtend) {
        String temp = mHeaderExtendStr;
        if (!TextUtils.isEmpty(temp)) {
            return temp;
        }
        return headerExtend;

    }


    @Override
    public JSONObject getHeaderInfo() {
        // Builds the header with both flags true. getHeaderInfoWithoutHlguard differs only in
        // passing false as the third flag.
        JSONObject jsonObject;
        try {
            BeanHeader header = BeanHeader.create(this, true, true);
            jsonObject = WlbJsonUtils.packToJson(header);
        } catch (Exception ignore) {
            jsonObject = new JSONObject();
        }

        return jsonObject;

    }

    @Override
    public JSONObject getHeaderInfoWithoutHlguard() {
        JSONObject jsonObject;
        try {
            BeanHeader header = BeanHeader.create(this, true, false);
            jsonObject = WlbJsonUtils.packToJson(header);
        } catch (Exception ignore) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    @Override
    public String getModule(String defaultModule) {
        String temp = mModule;
        if (!TextUtils.isEmpty(temp)) {
            return temp;
        }

        boolean isMainProject = isMainProject();
        return isMainProject ? WlbProjectInfoUtils.getCustomModule("") : defaultModule;
    }

    @Override
    public String getProjectName() {
        return mProjectName;
    }

    @Override
    public IPrefAccessor getProjectPrefAccessor() {
        // Preferences are scoped per project by name, for example project "demo" uses the file
        // "wlb_statistic_demo".
        return WlbSpUtils.getPrefAccessor(getContext(), "wlb_statistic_" + getProjectName());
    }

    @Override
    public int getVersionCode(int defaultCode) {
        int temp = mVersionCode;
        if (temp > 0) {
            return temp;
        }
        boolean isMainProject = isMainProject();
        return isMainProject ? WlbApkInfoUtils.getAppVersionCode(getContext(), defaultCode) : defaultCode;
    }

    @Override
    public String getVersionName(String defaultVersionName) {
        String temp = mVersionName;
        if (!TextUtils.isEmpty(temp)) {
            return temp;
        }

        boolean isMainProject = isMainProject();
        return isMainProject ? WlbApkInfoUtils.getAppVersionName(getContext(), defaultVersionName) : defaultVersionName;
    }

    @Override
    public boolean isMainProject() {
        return mIsMainProject;
    }


    @Override
    public WlbNetMonitor newNetMonitor() {
        return new WlbNetMonitor(this);
    }

    @Override
    public WlbPerformanceEvent newPerformanceEvent(WlbPerformanceType performanceType) {
        return WlbPerformanceEvent.newEvent(this, performanceType);
    }

    @Override
    public WlbPropEvent newPropEvent(String eventType) {
        return new WlbPropEvent(this, eventType, 1);
    }

    @Override
    public void onClickPosEvent(String key, View view, float rawX, float rawY) {
        if (TextUtils.isEmpty(key) || view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        float[] pair = WlbInfoUtils.getClickRelativePos(view, rawX, rawY);

        // The helper must return at least two values, used as the x and y relative position.
        if (pair == null || pair.length < 2) {
            return;
        }

        // Fixed fallbacks: version name "unknown" and an empty channel. The event builders below
        // use the same pair.
        String versionName = getVersionName("unknown");
        String channel = getChannel("");

        IEvent event = EventFactory.createEventPosClick(key, pair[0], pair[1], versionName, channel);
        addEvent(event);

    }

    @Override
    public void onCustomEvent(JSONObject jsonValue) {
        if (jsonValue == null) {
            return;
        }

        addEvent(EventFactory.createCustomEvent(jsonValue));

    }

    @Override
    public void onEvent(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        new WlbPropEvent(this, key).send();
    }


    @Override
    public void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        mPageManager.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        mPageManager.onPageStart(pageName);
    }

    @Override
    public void onSdkLaunch() {

        if (isMainProject()) {
            return;
        }

        long now = System.currentTimeMillis();
        String time = String.valueOf(now);
        String channel = getChannel("");
        String version = getVersionName("unknown");

        IEvent launchEvent = EventFactory.createEventLaunchStart(time, now, channel, version);

        addEvent(launchEvent);
    }

    @Override
    public void onSdkProcess(boolean isTodayReport) {
        if (WlbUtilities.isOnMainProcess(getContext())) {
            ProcessInfo info = ProcessHelper.getProcessDurationInfo();
            if (null != info && info.duration > 0L) {
                WlbLogger.t("ProjectClient").d("onSdkProcess: processDurationInfo: " + info.toString() + ", isTodayReport:" + isTodayReport);
                IEvent eventProcessDuration = EventFactory.createEventProcessDuration(info.pId, info.pName,
                        info.pSessionId, info.time, info.duration, info.channel, info.version);
                addEvent(eventProcessDuration);
            }

            ProcessHelper.clearProcessDurationInfo();

            String channel = getChannel("");
            String version = getVersionName("unknown");
            ProcessInfo processInfo = ProcessInfo.getInstance();
            if (isTodayReport) {
                processInfo.setInfo(android.os.Process.myPid(), WlbUtilities.getCurProcessName(getContext()), System.currentTimeMillis(), version, channel);
            } else {
                processInfo.setTime(System.currentTimeMillis());
                processInfo.setDuration(0L);
            }
            WlbLogger.t("ProjectClient").d("onSdkProcess: processInfo: " + processInfo.toString() + ", isTodayReport:" + isTodayReport);
            IEvent eventProcessStart = EventFactory.createEventProcessStart(processInfo.pId, processInfo.pName,
                    processInfo.pSessionId, processInfo.time, channel, version, isTodayReport);
            addEvent(eventProcessStart);
            ProcessHelper.saveProcessDurationInfo(processInfo, false);
        }
    }

    @Override
    public void onSelfDefinedEvent(JSONObject jsonValue) {
        if (jsonValue == null) {
            return;
        }

        addEvent(EventFactory.createEventSelfDefined(jsonValue));
    }


    @Override
    public void reportDbError(Throwable error) {
        if (error == null) {
            return;
        }

        EventJsonData eventError = EventFactory.createEventError("error_db", formatError(error), getVersionName("unknown"), getChannel(""));

        DbErrorModel.saveDbError(getProjectPrefAccessor(), eventError);
    }

    @Override
    public void reportError(String errorName, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }

        String eventName = TextUtils.isEmpty(errorName) ? "unkown" : errorName;

        IEvent event = EventFactory.createEventError(eventName, formatError(errorMsg), getVersionName("unknown"), getChannel(""));

        addEvent(event);
    }

    /**
     * format 错误信息
     */
    private String formatError(String errorMsg) {

        // The result is one line naming the last foreground activity, then the message. For
        // example, for component com.example/.MainActivity and message "boom" the result is
        // "topActivity: com.example/.MainActivity\nboom". Without an activity, a placeholder line
        // is used instead.
        StringBuilder sb = new StringBuilder();
        ComponentName topActivity = ForegroundRecorder.getLastActivityComp();

        if (topActivity != null) {
            sb.append("topActivity: ").append(topActivity.flattenToShortString()).append("\n");
        } else {
            sb.append("toActivity: ").append("no activity ").append("\n");
        }


        if (!TextUtils.isEmpty(errorMsg)) {
            sb.append(errorMsg);
        }
        return sb.toString();

    }


    @Override
    public void reportError(String errorMsg, Throwable throwable) {

        if (throwable == null) {
            return;
        }
        String eventName = TextUtils.isEmpty(errorMsg) ? "unkown" : errorMsg;

        IEvent event = EventFactory.createEventError(eventName, formatError(throwable), getVersionName("unknown"), getChannel(""));

        addEvent(event);
    }

    /**
     * format 错误信息
     */
    private String formatError(Throwable throwable) {

        // A null throwable yields an empty string. Otherwise the stack trace goes through the same
        // activity prefix as message errors.
        if (throwable == null) {
            return "";
        }
        String throwableMsg = WlbUtilities.getStackTraceString(throwable);
        return formatError(throwableMsg);

    }

    @Override
    public void requestLocation(Context context) {

        WlbLocationUtils.requestLocationOnce(context);
    }

    @Override
    public void sendNow() {
        mEventDispatcher.sendNow();
    }

    @Deprecated
    @Override
    public void setChannel(String channel) {
        // Empty values are ignored, so once a channel is set it cannot be cleared back to the
        // fallback.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        mChannel = channel;
    }

    @Override
    public void setHeaderExtend(String headerExtends) {
        // Empty strings are ignored, so a set extension cannot be cleared.
        if (TextUtils.isEmpty(headerExtends)) {
            return;
        }

        mHeaderExtendStr = headerExtends;

    }

    @Override
    public void setLocation(double latitude, double longitude) {
        WlbLocationUtils.setLocation(latitude, longitude);
    }

    @Override
    public void setPassId(String passId) {
        // These setters pass only the context and the value, nothing identifying this project.
        WlbProjectInfoUtils.setPassId(getContext(), passId);
    }

    @Override
    public void setPhone(String phone) {
        WlbProjectInfoUtils.setPhone(getContext(), phone);
    }

    @Override
    public void setTourist(boolean isTourist) {
        WlbProjectInfoUtils.setRegisterStatus(isTourist);
    }

    @Override
    public void setVersionCode(int versionCode) {

        // Zero and negative codes are ignored, keeping getVersionCode's fallback behaviour.
        if (versionCode > 0) {
            mVersionCode = versionCode;
        }
    }

    @Override
    public void setVersionName(String version) {

        if (TextUtils.isEmpty(version)) {
            return;
        }

        mVersionName = version;
    }

    @Override
    public void startCommit() {

        // Until SdkAppState reports ready this call does nothing, so a caller must call it again
        // later to start uploads.
        if (SdkAppState.isReady()) {
            mEventDispatcher.startCommit();
        }

    }
}
