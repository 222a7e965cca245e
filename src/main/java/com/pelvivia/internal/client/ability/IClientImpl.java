package com.pelvivia.internal.client.ability;

import android.content.Context;
import android.view.View;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbNetMonitor;
import com.pelvivia.WlbPerformanceEvent;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.WlbPerformanceType;
import com.pelvivia.util.sp.IPrefAccessor;

import org.json.JSONObject;

/**
 * The whole client, as the SDK's internal classes use it.
 */
public interface IClientImpl extends IWlbClient {
    void addEvent(IEvent event);

    void flushAndSendNow();

    String getAppKey();

    String getChannel(String defaultChannel);

    JSONObject getCommonMsgWithoutHlguard();

    Context getContext();

    String getHeaderExtend(String headerExtend);

    JSONObject getHeaderInfo();

    JSONObject getHeaderInfoWithoutHlguard();

    String getModule(String defaultModule);

    String getProjectName();

    IPrefAccessor getProjectPrefAccessor();

    int getVersionCode(int defaultCode);

    String getVersionName(String defaultVersionName);

    boolean isMainProject();

    WlbNetMonitor newNetMonitor();

    WlbPerformanceEvent newPerformanceEvent(WlbPerformanceType performanceType);

    void onClickPosEvent(String key, View view, float rawX, float rawY);

    void onPageEnd(String pageName);

    void onPageStart(String pageName);

    void onSdkLaunch();

    void onSdkProcess(boolean isTodayReport);

    void onSelfDefinedEvent(JSONObject value);

    void reportDbError(Throwable error);

    void reportError(String errorName, String errorMsg);

    void reportError(String errorMsg, Throwable throwable);

    void requestLocation(Context context);

    void sendNow();

    @Deprecated
    void setChannel(String channel);

    void setHeaderExtend(String headerExtends);

    void setLocation(double latitude, double longitude);

    void setPhone(String phone);

    void startCommit();
}
