/*
 * Exposes EnvSwitcher's setup and env lookup under the static names the app uses; init and
 * configure both end in EnvSwitcher.init, and getSwitch returns the inherited getProjectEnv for a
 * project name.
 */
package zenlator;

import android.content.Context;

import com.galdetix.env.EnvSwitcher;

/**
 * The host switcher SDK as the app calls it: the env switcher under the name ZenlaTor.
 */
public class ZenlaTorSdk extends EnvSwitcher {

    public static void init(Context context) {
        EnvSwitcher.init(context);
    }

    /**
     * The JS side's "configZenlaTor": the same start as init.
     */
    public static void configure(Context context) {
        init(context);
    }

    /**
     * The env chosen for the project, "online" when none was.
     */
    public static String getSwitch(String projectName) {
        return getProjectEnv(projectName);
    }
}
