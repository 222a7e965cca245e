// Stand-in for Umeng's common SDK (UMConfigure): the analytics service is not rebuilt; it keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appkey;
    private static String channel;
    private static String pushSecret;
    private static boolean preInitDone;
    private static boolean initDone;

    private UMConfigure() {}

    public static synchronized void preInit(Context context, String appkey, String channel) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        preInitDone = true;
    }

    /**
     * deviceType is ignored here, unlike Umeng's init.
     */
    public static synchronized void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.pushSecret = pushSecret;
        initDone = true;
    }

    public static synchronized boolean isPreInit() {
        return preInitDone;
    }

    public static synchronized String getAppkey() {
        return appkey;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized String getPushSecret() {
        return pushSecret;
    }
}
