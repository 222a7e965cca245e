/*
 * Keeps one static Context for code that has no context of its own. It must be set before
 * getAppContext is called, which otherwise throws NullPointerException.
 */
package app.pelvonia;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * @desc : 持有application的context
 */
public final class AppContextHolder {

    public static Context appContext;

    public AppContextHolder() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setAppContext(@NonNull final Context application) {
        appContext = application;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("u should init first");
        }
        return appContext;
    }
}
