// Stand-in for Expo's ApplicationLifecycleDispatcher: no Expo module registers a lifecycle listener here.
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public final class ApplicationLifecycleDispatcher {
    private ApplicationLifecycleDispatcher() {}

    public static void onApplicationCreate(Application application) {}

    public static void onConfigurationChanged(Application application, Configuration newConfig) {}
}
