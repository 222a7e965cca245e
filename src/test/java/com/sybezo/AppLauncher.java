/*
 * Runs the app the way a launcher would, with Robolectric acting as the device, and prints each
 * screen it reaches. After the splash is built and printed, the loop idles the main looper and
 * takes the next started intent, until none is left. Intents without a component are system
 * screens and are skipped. A PermissionActivity is answered with every permission granted and is
 * not printed; every other screen is built from its intent and printed.
 */
package com.sybezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import request.PermissionActivity;

/**
 * Starts the app the way a phone's launcher does, with Robolectric as the device:
 * {@code mvn -B -q test -Dtest=AppLauncher [-Dlink='sybezo://open?a=1&b=x%20y']}.
 * It opens SplashActivity (with the deep link, when one is given), answers the permission dialog
 * as the user would, follows each screen the app starts, and prints which screen shows with what data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's part: normal permissions are granted when the app is installed
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // An empty "link" property gives a launcher start (MAIN plus LAUNCHER); anything else
        // becomes a VIEW intent carrying the parsed URI.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The explicit class makes the splash the target whatever the action and data are.
        intent.setClass(app, SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        print(screen);
        // The loop ends on the first idle after which no activity start is pending.
        for (Intent next = started(app); next != null; next = started(app)) {
            if (next.getComponent() == null) {
                // a system screen: the permission dialog, already answered below
                continue;
            }
            Class<? extends Activity> type = forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            if (screen instanceof PermissionActivity) {
                // the user's part: allow what the system asks for
                String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(1, asked, granted);
                continue;
            }
            print(screen);
        }
    }

    /**
     * Idles first so that starts posted to the main looper have been recorded before reading the
     * next one.
     */
    private static Intent started(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The class name comes from an intent's component and is assumed to be an Activity; a missing
     * class becomes an unchecked exception that stops the run.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> forName(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first child of the content view is checked. A ReactRootView adds its JS module name. The
     * data is the screen's own intent data, which is null for a launcher start.
     */
    private static void print(Activity screen) {
        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Showing " + screen.getClass().getSimpleName()
                + (content instanceof ReactRootView ? " (React root \"" + ((ReactRootView) content).getJSModuleName() + "\")" : "")
                + ", data: " + screen.getIntent().getData());
    }
}
