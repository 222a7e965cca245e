/*
 * Runs work on one background HandlerThread created when the class loads. post queues a Runnable
 * on that thread. Messages sent to workHandler are routed by their what value to callbacks in the
 * map; setMessageListener stores its callback under key 1, so only messages with what equal to 1
 * reach it.
 */
package app.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkThread {

    @NotNull
    public static final HandlerThread workThread;
    public static final Handler workHandler;
    @NotNull
    public static final LinkedHashMap callbacks;

    public static void setMessageListener(@Nullable Function0<kotlin.Unit> callback) {
        callbacks.put(1, callback);
    }

    public static void post(@NotNull Runnable runnable) {
        workHandler.post(() -> runRunnable(runnable));
    }

    // Invokes the callback registered for the message's "what" value.
    public static final boolean dispatchMessage(Message it) {
        Function0 callback = (Function0) callbacks.get(it.what);
        if (callback != null) {
            callback.invoke();
        }

        return false;
    }

    public static final void runRunnable(Runnable runnable) {
        runnable.run();
    }

    static {
        workThread = new HandlerThread("uba_work_thread");
        callbacks = new LinkedHashMap();
        // The thread must start first, or getLooper returns null.
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), WorkThread::dispatchMessage);
    }
}
