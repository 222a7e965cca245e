// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        String name = getMainComponentName();
        if (name != null) {
            ReactRootView rootView = new ReactRootView(activity);
            rootView.startReactApplication(getReactInstanceManager(), name);
            activity.setContentView(rootView);
        }
    }

    public void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    public void onPause() {
        getReactInstanceManager().onHostPause(activity);
    }

    public void onDestroy() {
        getReactInstanceManager().onHostDestroy(activity);
    }

    /** No JavaScript handles the back press here, so the activity's default runs. */
    public boolean onBackPressed() {
        ((ReactActivity) activity).invokeDefaultOnBackPressed();
        return true;
    }
}
