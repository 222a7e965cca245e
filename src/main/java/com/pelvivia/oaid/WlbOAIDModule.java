/*
 * Obtains the device OAID for the process and reports it to callers and, by broadcast, to this
 * app's own package. initOaid first uses a value cached in the global preferences; without one it
 * posts work to WorkerHandler that fetches a certificate over HTTP, hands it to MdidSdkHelper,
 * starts the SDK and waits for its IIdentifierListener callback, while failing error codes, thrown
 * failures and a timer can also end the wait. Each of these endings goes through one
 * OaidInitNotifier, which passes on only its first result, records it in initResult and answers
 * listeners from calls made meanwhile. The static flags are read and written from several threads.
 */
package com.pelvivia.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.response.RemoteCertificateResponse;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbOAIDUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * OAID工具类
 *
 */
public class WlbOAIDModule {
    private static final String TAG = "OAIDUtils";
    /**
     * Key in the global preferences that saveOaid writes and getOaidFromUserCache reads.
     */
    private static final String KEY_SYSTEM_OAID = "system_oaid";

    public static final String EXTRA_KEY_OAID = "EXTRA_KEY_OAID";

    /**
     * 证书文件名
     */
    public static final String ASSET_FILE_NAME_CERT = "com.pelvivia.demo.cert.pem";

    /**
     * Null until the cache or a successful SDK read supplies an OAID; a failed read leaves it as
     * it was.
     */
    private static String sOaid;
    /**
     * Becomes true only when MdidSdkHelper.InitCert accepts a non-empty certificate; while false,
     * the worker fetches a certificate before starting the SDK.
     */
    private static boolean isCertInit;
    /**
     * Set by whichever path decides the outcome first; the timeout task reads it to tell whether a
     * result already came.
     */
    private static volatile boolean hasInited;
    private static volatile boolean hasLoaded;

    /**
     * Set by the first initOaid call that passes the argument checks and never cleared, so later
     * calls only wait for or read that call's result.
     */
    private static volatile boolean initStarted;

    /**
     * Listeners of calls made while the first call's read runs, and that read's outcome once it is
     * known (null before), so that every caller hears the one result.
     */
    private static final List<WlbOAIDUtils.OAIDInitListener> waitingListeners = new ArrayList<>();
    private static Boolean initResult;

    public static String getOaid() {
        return sOaid;
    }

    private static String getOaidFromUserCache(Context context) {
        return SdkUsages.getGlobalPref(context).getString(KEY_SYSTEM_OAID, null);
    }

    public static String getOaidNotifyAction(Context context) {
        if (context != null) {
            return context.getPackageName() + ".statistic.oaid.result.ACTION";
        }
        return "statistic.oaid.result.ACTION";
    }

    public static boolean hasInited() {
        return hasInited;
    }

    /**
     * A cached value equal to this is treated as no cache, so the SDK read runs.
     */
    private static final String DEFAULT_OAID = "00000000-000000-00000";
    private static final String EVENT_CREATE_OAID_TIME_OUT = "oaid_create_time_out";
    private static final String EVENT_CREATE_OAID_EMPTY = "oaid_create_empty";

    private static final String EVENT_CREATE_OAID_EXCEPTION = "oaid_create_exception_";
    private static final String EVENT_DEVICE_CREATE_OAID_SUCCESS = "oaid_device_create_success_";
    private static final String EVENT_DEVICE_SUPPORT_OAID = "oaid_device_support_";
    private static final String EVENT_INIT_OAID_ERROR = "oaid_init_error_";
    private static final String EVENT_INIT_OAID_COST = "oaid_init_cost_";

    /**
     * 主动调用获取设备唯一标识符OAID，结果通过 listener 和广播通知
     *
     * @param context
     * @param listener
     * @param timeoutSeconds : 超时单位秒
     */
    public static void initOaid(final Context context,
                                final WlbOAIDUtils.OAIDInitListener listener,
                                final int timeoutSeconds) {
        // A null context or non-positive timeout returns without marking the call started, so a
        // later valid call can still run. Only the first accepted call reads the OAID; a later one
        // gets that read's result, at once when it is known, else when it arrives.
        if (context == null || timeoutSeconds <= 0) {
            return;
        }
        // The check of initResult and the queueing share the lock that deliverResult takes when it
        // sets initResult, so a listener is either queued before the waiting list is copied or
        // finds the result already set.
        if (initStarted) {
            synchronized (waitingListeners) {
                if (initResult == null) {
                    if (listener != null) {
                        waitingListeners.add(listener);
                    }
                    return;
                }
            }
            // initResult is never set back to null once assigned, so reading it outside the lock
            // is stable; sOaid is null here when the read failed.
            if (listener != null) {
                listener.onOaidInited(initResult, sOaid);
            }
            return;
        }
        initStarted = true;
        WlbOAIDModule.tryLoad();
        // One notifier is shared by the cache path, the SDK callback, the error codes, the timer
        // and the catch, so only the first of them reaches the listeners.
        final OaidInitNotifier notifier = new OaidInitNotifier(listener);
        if (Thread.currentThread() != null) {
            WlbLogger.t(TAG).d("initOaid:" + Thread.currentThread().getName());
        }
        // The cache path runs on the caller's thread and reports success at once, with no
        // certificate request or SDK start.
        final String oaidCache = getOaidFromUserCache(context);
        if (!TextUtils.isEmpty(oaidCache) && !oaidCache.equals(DEFAULT_OAID)) {
            sOaid = oaidCache;
            hasInited = true;
            notifier.deliverResult(true, oaidCache);
            WlbLogger.t(TAG).w("oaidCache is alreadyExist");
            return;
        }
        // Everything below runs on the worker thread, so initOaid returns before any network or
        // SDK work.
        WorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                String responseMsg = "";
                try {
                    if (!isCertInit) {
                        String packageName = context.getPackageName();
                        WlbLogger.t(TAG).d("packageName:" + packageName);
                        RemoteCertificateResponse remoteCertificateResponse = HttpRequestHelper.
                                getRemoteCertificate(packageName);
                        String cert = "";
                        // A null response or empty data leaves InitCert uncalled and isCertInit
                        // false, and the SDK is still started.
                        if (remoteCertificateResponse != null) {
                            // 原型中返回数据
                            cert = remoteCertificateResponse.data;
                            responseMsg = remoteCertificateResponse.msg;
                            WlbLogger.t(TAG).d("remoteCertificateResponse.data:" + cert);
                            if (!TextUtils.isEmpty(cert)) {
                                isCertInit = MdidSdkHelper.InitCert(context, cert);
                            }
                        }
                        if (!isCertInit) {
                            WlbLogger.t(TAG).w("安全联盟证书 InitCert: cert init failed " + responseMsg);
                        } else {
                            WlbLogger.t(TAG).w("安全联盟证书 InitCert: cert init success " + responseMsg);
                        }
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
                try {
                    // A 5000 ms limit inside the SDK, separate from the timeoutSeconds timer set
                    // below.
                    MdidSdkHelper.setGlobalTimeout(5000L);
                } catch (Error e) {
                    e.printStackTrace();
                }
                try {
                    final long currentTimeMillis = System.currentTimeMillis();
                    int errorCode = MdidSdkHelper.InitSdk(context, WlbConfigure.isDebugEnable(), new IIdentifierListener() {
                        @Override
                        public void onSupport(IdSupplier idSupplier) {
                            // Set before any result is delivered so the timer, if it fires later,
                            // does not report a failure.
                            hasInited = true;
                            // Elapsed milliseconds are cut to tenths of a second by integer
                            // division and then divided by 10, for example 2345 ms gives 23 and
                            // then "2.3".
                            String time = BigDecimal.valueOf((System.currentTimeMillis() - currentTimeMillis) / 100L).
                                    divide(new BigDecimal(10)).toString();
                            WlbLogger.t(TAG).d("OAID创建耗时：%s s", time);
                            try {
                                // An unsupported device, an empty OAID or an exception while
                                // reading all end below with a failure result.
                                if (idSupplier != null && idSupplier.isSupported()) {
                                    final String oaid = idSupplier.getOAID();
                                    if (!TextUtils.isEmpty(oaid)) {
                                        WlbLogger.t(TAG).d("OAID 创建成功:%s", oaid);
                                        // Saved before delivery so getOaid already returns the new
                                        // value when listeners run.
                                        saveOaid(context, oaid);
                                        notifier.deliverResult(true, oaid);
                                        return;
                                    } else {
                                        WlbLogger.t(TAG).d("返回OAID为空");
                                    }
                                } else {
                                    WlbLogger.t(TAG).d("该机型不支持OAID");
                                }
                            } catch (Exception e) {
                                WlbLogger.t(TAG).e("OAID 读取异常:%s", e.toString());
                            }
                            notifier.deliverResult(false, null);
                        }
                    });
                    // 为了判断是否调用成功，可返回值做相应的判断
                    if (errorCode == 1008616) {
                        WlbLogger.t(TAG).w("安全联盟证书失效或不匹配 cert not init or check not pass " + responseMsg);
                    } else if (errorCode == 1008612) {
                        WlbLogger.t(TAG).w("device not supported");
                    } else if (errorCode == 1008613) {
                        WlbLogger.t(TAG).w("failed to load config file");
                    } else if (errorCode == 1008611) {
                        WlbLogger.t(TAG).w("manufacturer not supported");
                    } else if (errorCode == 1008615) {
                        WlbLogger.t(TAG).w("sdk call error");
                    } else if (errorCode == 1008614) {
                        WlbLogger.t(TAG).i("result delay (async)");
                    } else if (errorCode == 1008610) {
                        WlbLogger.t(TAG).i("result ok (sync)");
                    } else {
                        WlbLogger.t(TAG).w("getDeviceIds: unknown code: " + errorCode);
                    }
                    // Only these codes end the wait at once with a failure; the async-delay,
                    // sync-ok and unknown codes leave the outcome to onSupport or the timer.
                    switch (errorCode) {
                        case 1008611:
                        case 1008612:
                        case 1008613:
                        case 1008615:
                        case 1008616:
                            // error
                            WlbLogger.t(TAG).d("SDK初始化返回失败码：%d", errorCode);
                            hasInited = true;
                            notifier.deliverResult(false, null);
                            break;
                        default:
                            break;
                    }
                    // The timer is posted on the Looper of the thread running this task; with
                    // timeoutSeconds 3 it checks 3000 ms after InitSdk returns. Even if it races
                    // with onSupport, the notifier passes on only the first result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasInited) {
                                hasInited = true;
                                notifier.deliverResult(false, null);
                                WlbLogger.t(TAG).d("OAID创建超时");
                            }
                        }
                    }, timeoutSeconds * 1000);
                } catch (Throwable e) {
                    e.printStackTrace();
                    WlbLogger.t(TAG).e("OAID 初始化异常%s", e.toString());
                    hasInited = true;
                    notifier.deliverResult(false, null);
                }
            }
        });
    }

    /**
     * Uses the context from SdkAppState rather than the caller's and limits the broadcast to this
     * app's own package; the extra is null after a failure.
     */
    private static void notifyOaidResult(String oaid) {
        Context context = SdkAppState.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(getOaidNotifyAction(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KEY_OAID, oaid);
        context.sendBroadcast(intent);
    }

    /**
     * The in-memory value is set at once; apply writes the preference in the background.
     */
    private static void saveOaid(Context context, String oaid) {
        sOaid = oaid;
        SdkUsages.getGlobalPref(context).putString(KEY_SYSTEM_OAID, oaid).apply();
    }

    public static void tryLoad() {
        if (!hasLoaded) {
            System.loadLibrary("msaoaidsec");
            hasLoaded = true;
        }
    }

    /**
     * Wraps the first caller's listener, and the synchronized deliverResult lets only one outcome
     * through per notifier.
     */
    public static class OaidInitNotifier {
        WlbOAIDUtils.OAIDInitListener listener;
        boolean called;

        public OaidInitNotifier(WlbOAIDUtils.OAIDInitListener listener) {
            this.listener = listener;
        }

        /**
         * Order on the first call: broadcast, then the wrapped listener, then listeners queued
         * meanwhile; later calls only log and return.
         */
        public synchronized void deliverResult(boolean success, String oaid) {
            if (called) {
                WlbLogger.t(TAG).d("OAIDInitListener，回调已经调用过了");
                return;
            }
            called = true;
            notifyOaidResult(oaid);
            if (listener != null) {
                listener.onOaidInited(success, oaid);
            }
            List<WlbOAIDUtils.OAIDInitListener> waiting;
            // initResult is set and the queue emptied under the same lock initOaid checks, so from
            // here on new callers get the result directly instead of queueing.
            synchronized (waitingListeners) {
                initResult = success;
                waiting = new ArrayList<>(waitingListeners);
                waitingListeners.clear();
            }
            // The copied listeners are called after the lock is released, so a slow callback does
            // not hold up other initOaid callers.
            for (WlbOAIDUtils.OAIDInitListener next : waiting) {
                next.onOaidInited(success, oaid);
            }
        }
    }
}
