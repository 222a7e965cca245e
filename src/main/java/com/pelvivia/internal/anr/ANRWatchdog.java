/*
 * Background thread that checks the main thread every 2 seconds through a HandlerChecker built on
 * the main looper with a 5000 ms timeout. When the checker reports OVERDUE and no debugger is
 * attached, it raises the checker's wait to Long.MAX_VALUE and asks the ITrace to capture. A
 * successful capture keeps that raised wait. A failed capture, or no ITrace set, restores the wait
 * time. iTrace should be set before start, as SdkAppState does by chaining iTrace(...).start().
 */
package com.pelvivia.internal.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelvivia.util.WlbLogger;

public class ANRWatchdog extends Thread {

    private static ANRWatchdog sWatchdog;

    private static final String TAG = "Wlb-ANR-Watchdog";
    private static final long CHECK_INTERVAL = 2000;//每次检测的间隔
    private static final long DEFAULT_TIMEOUT = 5000;
    private ITrace iTrace;

    private final HandlerChecker handlerChecker;


    private ANRWatchdog() {
        super(TAG);
        handlerChecker = new HandlerChecker(new Handler(Looper.getMainLooper()),"main thread",DEFAULT_TIMEOUT);
    }

    public static ANRWatchdog getInstance() {
        if (sWatchdog == null) {
            sWatchdog = new ANRWatchdog();
        }
        return sWatchdog;
    }

    /**
     * Returns this so the trace can be set and the thread started in one chained call.
     */
    public ANRWatchdog iTrace(ITrace trace) {
        iTrace = trace;
        return this;
    }



    @Override
    public void run() {
        while (!isInterrupted()) {
            // A new check is scheduled at the top of every pass, before the fixed sleep.
            handlerChecker.scheduleCheckLocked();

            long timeStart = SystemClock.uptimeMillis();
            long waitedMillis = CHECK_INTERVAL;
            while (waitedMillis > 0) {
                try {
                    sleep(waitedMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The remaining time is recomputed from uptime, so an early wakeup still makes up
                // the full interval. Woken after 1200 ms, the thread sleeps about 800 ms more.
                waitedMillis = CHECK_INTERVAL - (SystemClock.uptimeMillis() - timeStart);
            }

            // Negative states are clamped to 0 before being compared with OVERDUE.
            long state = Math.max(0, handlerChecker.getCompletionStateLocked());

            // 状态3：主线程超时未响应
            if (state == HandlerChecker.OVERDUE) {
                // While a debugger is attached, an overdue state is only logged and the wait time
                // is left unchanged.
                if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                    WlbLogger.t(TAG).w("An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                } else {//UI has no response,have a trial to capture anr trace
                    WlbLogger.t(TAG).d("maybe some anr appear");
                    //directly use this state long max
                    handlerChecker.setWaitMax(Long.MAX_VALUE);
                    if (iTrace != null) {
                        WlbLogger.t(TAG).d("try collect anr trace info");
                        if (iTrace.startTrace()) {
                            // Skips restoreWaitTime, so the wait stays at Long.MAX_VALUE after a
                            // successful capture.
                            continue;
                        }
                    }
                    // 采集失败，恢复等待时间后继续监测
                    WlbLogger.t(TAG).d("anr trace info collect unsuccessfully,anr may not show to user,so try to monitor again");
                    // Reached when no ITrace is set or startTrace returns false.
                    handlerChecker.restoreWaitTime();
                }
            }
        }
    }
}
