package com.pelvivia.internal.crash;

import android.app.Application;
import android.os.Process;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.WlbLogger;

/**
 * Uncaught-exception handler of the main process: reports the crash, then either opens the
 * recovery screen (CrashRecovery) and ends the process, or hands on to the handler it replaced.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sInstance;

    private final Application mApp;
    private final Thread.UncaughtExceptionHandler mPrevious;

    private CrashHandler(Application app) {
        mApp = app;
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance(Application app) {
        if (sInstance == null) {
            sInstance = new CrashHandler(app);
        }
        return sInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            IClientImpl client = WlbClientManager.getClientOfProject(WlbClientManager.MAIN_PROJECT);
            if (client != null) {
                client.reportError("crash", throwable);
            }
        } catch (Throwable e) {
            WlbLogger.t("CrashHandler").e(e, "report crash failed");
        }
        if (CrashRecovery.handleException(mApp, throwable)) {
            Process.killProcess(Process.myPid());
            return;
        }
        if (mPrevious != null && mPrevious != this) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
