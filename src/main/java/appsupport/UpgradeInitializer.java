/*
 * Singleton that forwards the context, app key and log flag unchanged to UpgradeManager.init; it
 * keeps no state of its own.
 */
package appsupport;

import android.content.Context;

import com.jaltetor.upgradecore.manager.UpgradeManager;

/** Hands the app's upgrade settings to the upgrade SDK. */
public final class UpgradeInitializer {
    public static final UpgradeInitializer INSTANCE = new UpgradeInitializer();

    private UpgradeInitializer() {
    }

    public void initialize(Context context, String appKey, boolean logEnabled) {
        UpgradeManager.init(context, appKey, logEnabled);
    }
}
