package com.pelvivia.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelvivia.internal.model.ForegroundRecorder;

/**
 * Follows the app's activities; the resumed one is recorded as the foreground activity.
 */
public class ActivityLifeMonitor implements Application.ActivityLifecycleCallbacks {

    private final Application mApp;

    public ActivityLifeMonitor(Application app) {
        mApp = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ForegroundRecorder.setLastActivityComp(activity.getComponentName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
