/*
 * Holds the SDK's process-wide static state: the application context, the activity lifecycle
 * monitor and a ready flag. initialize does its work once per process, because later calls see
 * sContext already set and return. Every process initializes the client manager. Only the main
 * process goes on to register lifecycle, install, crash and ANR hooks, run setupAsync, report the
 * launch and start the process watchdog. setupAsync migrates storage, reads the channel and sets
 * up identifiers according to privacy consent. It then refreshes configuration and marks the SDK
 * ready, either at once or one second later on the worker handler.
 */
package com.pelvivia.internal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pelvivia.WlbConfigure;
import com.pelvivia.annotations.Nullable;
import com.pelvivia.internal.anr.ANRTrace;
import com.pelvivia.internal.anr.ANRWatchdog;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.crash.CrashHandler;
import com.pelvivia.internal.higuard.OrientationUtils;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.HotInstallApks;
import com.pelvivia.internal.model.RemoteConfigManager;
import com.pelvivia.internal.process.ProcessWatchDog;
import com.pelvivia.internal.reporter.AppReporter;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.internal.upgrade.UpgradeManager;
import com.pelvivia.util.PrivacyUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbOAIDUtils;
import com.pelvivia.util.WlbPermissionUtils;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.WlbUtilities;

/**
 * 管理SDk全局状态
 */
public class SdkAppState {

    /**
     * Set only on the main process, so it is null in other processes and before initialize.
     */
    @Nullable private static ActivityLifeMonitor sActLifeMonitor;

    /**
     * The first non-null Application passed to initialize. Its being non-null is also what blocks
     * repeat initialization.
     */
    @Nullable private static Context sContext;

    /**
     * Volatile because markReady may run from a worker-handler task while other threads read
     * isReady.
     */
    private static volatile boolean sReady;

    /**
     * Launch timestamp in milliseconds as a string, fixed once when the class loads and shared by
     * every caller in the process.
     */
    public static final String LAUNCH_SESSION = String.valueOf(System.currentTimeMillis());

    private static final String TAG = SdkAppState.class.getSimpleName();

    private static int sRetryCount = 0;
    private static final int OAID_TIME_OUT = 5;
    /**
     * A request is made only when hasPermissions reports that this whole set is not granted.
     */
    private static final String[] NECESSARY_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Nullable
    public static ActivityLifeMonitor getActLifeMonitor() {
        return sActLifeMonitor;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 初始化配置
     *
     * @param app Application
     */
    public static void initialize(Application app) {
        if (app == null || sContext != null) {
            return;
        }
        sContext = app;

        // Runs in every process, before the main-process check below.
        WlbClientManager.init(app);

        if (!WlbUtilities.isOnMainProcess(app)) {
            return;
        }

        // Sets sContext-dependent hooks and calls setupAsync, which needs sContext already
        // assigned just above.
        setupOnMainProcess(app);

        SelfReporter.reportLaunch(app);

        AppReporter.reportProcess(app, true);

        ProcessWatchDog.getInstance().start();
    }

    public static boolean isReady() {
        return sReady;
    }

    private static void markReady() {
        // The flag is set before the client manager is notified, so code reacting to onReady
        // already sees isReady return true.
        sReady = true;
        WlbClientManager.onReady();
    }

    /**
     * 动态申请权限
     *
     * @param activity Activity
     */
    public static void requestNecessaryPermissions(Activity activity) {
        if (activity != null
                && !WlbPermissionUtils.hasPermissions(activity, NECESSARY_PERMISSIONS)) {
            // Request code 1 identifies this request in the activity's permission result.
            WlbPermissionUtils.requestPermissions(activity, 1, NECESSARY_PERMISSIONS);
        }
    }

    /**
     * Runs on the thread that called initialize; only the delayed markReady below is posted
     * elsewhere.
     */
    private static void setupAsync() {
        Context appContext = sContext;
        if (appContext == null) {
            return;
        }
        // 存储数据升级与迁移
        UpgradeManager.upgradeAndMigrateIfNeed(appContext);

        // 获取渠道信息
        WlbProjectInfoUtils.getFirstInstallChannel(appContext, "");

        // With consent, the full identifier setup runs. Without it, only OAID loading and the QUid
        // step run.
        if (PrivacyUtils.getUserPrivacyGrant()) {
            setupIdentifier();
        } else {
            // 未同意隐私协议时只尝试加载oaid
            WlbOAIDUtils.tryLoad();
            WlbIdentifier.setUpQUidIfNotReady(appContext);
        }

        HotInstallApks.updateFilterPkgsIfNeed(appContext);
        RemoteConfigManager.updateConfigIfNeed(appContext);

        // If orientation is not ready, ready is marked after 1000 ms anyway, whatever the
        // orientation state is by then.
        if (OrientationUtils.isReady()) {
            markReady();
        } else {
            WorkerHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            markReady();
                        }
                    },
                    1000);
        }
    }

    /**
     * 初始化设备参数
     */
    public static void setupIdentifier() {
        Context appContext = sContext;
        if (appContext == null) {
            return;
        }

        // 如果没有获取过oaid，需尝试获取oaid(只在安卓10及以上生效)
        if (WlbUtilities.ATLEAST_API_29
                && WlbOAIDUtils.hasOaidModule()
                && !WlbOAIDUtils.hasInited()) {
            // Starts OAID initialization and returns early. The listener re-enters this method
            // whatever the outcome, and that second pass skips this branch only if hasInited now
            // reports true.
            WlbOAIDUtils.initOaid(
                    appContext,
                    new WlbOAIDUtils.OAIDInitListener() {
                        @Override
                        public void onOaidInited(boolean isSuccess, String oaid) {
                            // 无论oaid是否获取成功，都进行下一步的处理
                            setupIdentifier();
                        }
                    },
                    OAID_TIME_OUT);

            // QUid setup is not held back for the pending OAID result.
            WlbIdentifier.setUpQUidIfNotReady(appContext);
            return;
        }

        WlbIdentifier.setUpQUidIfNotReady(appContext);

        // A new uid is created only when the identifier is not already ready, so repeated calls
        // keep the existing uid.
        if (!WlbIdentifier.isReady(appContext)) {
            // 初始化uid
            WlbLogger.t(TAG).d("uid不存在，新建uid");
            WlbIdentifier.setup(appContext);

        }

    }

    private static void setupOnMainProcess(Application app) {
        // Registered before being published in sActLifeMonitor, so the getter returns only a
        // monitor that is already receiving callbacks.
        ActivityLifeMonitor monitor = new ActivityLifeMonitor(app);
        // 监听Activity生命周期
        app.registerActivityLifecycleCallbacks(monitor);

        sActLifeMonitor = monitor;

        // 注册应用安装广播
        AppArriveReceiver.registerIfNeed(app);

        // When enabled, CrashHandler replaces the process-wide default handler for uncaught
        // exceptions.
        if (WlbConfigure.isCrashEnable()) {
            // 开启异常捕获
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(app));
        }

        if (WlbConfigure.isANREnable()) {
            ANRWatchdog.getInstance().iTrace(ANRTrace.getInstance(app.getApplicationContext())).start();
        }

        // 异步处理
        setupAsync();
    }
}
