package com.pelvivia.internal.anr;

import android.content.Context;
import android.os.Looper;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;

/**
 * Reports the main thread's stack as an "anr" error of the app's client.
 */
public final class ANRTrace implements ITrace {

    private static ANRTrace sInstance;

    private ANRTrace() {
    }

    public static synchronized ANRTrace getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ANRTrace();
        }
        return sInstance;
    }

    @Override
    public boolean startTrace() {
        IClientImpl client = WlbClientManager.getClientOfProject(WlbClientManager.MAIN_PROJECT);
        if (client == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder("main thread not responding\n");
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append("\tat ").append(element).append('\n');
        }
        client.reportError("anr", sb.toString());
        return true;
    }
}
