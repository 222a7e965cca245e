/*
 * Picks the base URL for event upload. It reads a project name from EnvSwitcher by reflection and,
 * when that name is not null or empty, asks whether the project is online. Online status, a
 * missing name or any reflection failure gives the fixed online host; offline status gives a
 * receiver host built from the name.
 */
package app.runtime;

import android.text.TextUtils;

import com.galdetix.env.EnvSwitcher;

import java.lang.reflect.Method;

import app.device.UbaLogger;

public final class HostResolver {

    public static String getHost() {

        String projectName = "";
        try {
            Method method = EnvSwitcher.class.getMethod("getProjectEnv", String.class);
            Object result = method.invoke(null, "uba_project_name");
            projectName = (String) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        UbaLogger.logDebug("getHost evt=" + projectName);

        if (!TextUtils.isEmpty(projectName)) {
            try {
                Method method1 = EnvSwitcher.class.getMethod("isOnline", String.class);
                Object result = method1.invoke(null, projectName);
                boolean isOnline = (boolean) result;
                if (isOnline) {
                    return "https://whale.example";
                } else {
                    // For example, a project named test yields the receiver host with test
                    // inserted between the fixed prefix and suffix.
                    return "http://uba-receiver." + projectName + ".example";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "https://whale.example";

    }
}
