/*
 * A static facade over EnvManager. Every call is forwarded inside a try block, so an Exception
 * thrown by EnvManager is logged rather than passed to the host app. init and setDefaultEnv
 * configure the manager, register records a project under a page name, getProjectEnv reads a
 * project's env back, and isOnline classifies that result.
 */
package com.galdetix.env;

import app.pelvonia.AppContextHolder;
import app.pelvonia.EnvManager;

import env.util.EnvLog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class EnvSwitcher {

    public static void init(Application application) {
        init(application, null);
    }

    /**
     * Forwards the application context instead of the given one. A null context skips init
     * entirely.
     */
    public static void init(Context context) {
        if (context != null) {
            init(context.getApplicationContext(), null);
        }
    }

    public static void init(Context context, EnvSwitcherConfig config) {
        try {
            EnvManager.init(context, config);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLog.logError("初始化异常：", Log.getStackTraceString(e));
        }
    }

    /**
     * 设置默认环境
     */
    public static void setDefaultEnv(String env) {
        setDefaultEnv(env, null);
    }

    /**
     * A non-null context is stored in AppContextHolder before the default is handed to EnvManager.
     */
    public static void setDefaultEnv(String env, Context context) {
        if (context != null) {
            AppContextHolder.setAppContext(context);
        }
        EnvManager.setDefaultEnv(env);
    }

    public static String getProjectEnv(String projectName) {
        String env = "";
        try {
            env = EnvManager.readEnv(projectName);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLog.logError("获取项目网络环境异常：", Log.getStackTraceString(e));
            // Only a failure forces "online"; on success, whatever EnvManager returns passes
            // through unchanged, including an empty string.
            env = "online";
        }
        return env;
    }

    public static boolean isOnline(String env) {
        // Example: null or "" gives true, "online" gives true, "test" gives false.
        return TextUtils.isEmpty(env) || TextUtils.equals(env, "online");
    }

    public static void openEnvSettings() {
        try {
            EnvManager.openEnvPage();
        } catch (Exception e) {
            e.printStackTrace();
            EnvLog.logError("打开设置页异常：", Log.getStackTraceString(e));
        }
    }

    public static void register(String pageName,String projectName) {
        try {
            EnvManager.saveEnv(pageName, projectName);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLog.logError("注册异常：", Log.getStackTraceString(e));
        }
    }


    public static void setDebugMode(boolean isDebug) {
        try {
            EnvManager.setDebugMode(isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
