/*
 * Static entry point for the environment switcher. init stores the context and configuration and
 * prepares logging. The other methods then read or save environments through CoreDataStore or open
 * the settings screen.
 */
package app.pelvonia;

import app.env.ui.EnvSettingsFragment;

import app.intent.BundleBuilder;

import env.log.LogTag;

import env.util.EnvLog;

import android.content.Context;
import android.util.Log;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.EnvSwitcherConfig;
import com.galdetix.env.framework.FragmentContainerActivity;

/**
 * @desc : 管理类
 */
public class EnvManager {

    // 读取当前环境
    public static String readEnv(String emProjectName) {
        return CoreDataStore.getInstance().getEnv(emProjectName);
    }


    public static void openEnvPage(){
        // Uses the stored application context, so this throws if init has not run; the launch is
        // given an empty bundle.
        FragmentContainerActivity.startFragment(AppContextHolder.getAppContext(),
                EnvSettingsFragment.class,BundleBuilder.create().build());
    }

    /*
     *   是否开启调试模式
     */
    public static void setDebugMode(boolean isDebug) {
        EnvLog.setDebug(isDebug);
    }

    /**
     * 初始化
     */
    public static void init(Context context, EnvSwitcherConfig config) {
        AppContextHolder.setAppContext(context);
        // A null config is ignored here, leaving any earlier one, or the built default, in place.
        ConfigHolder.setConfig(config);
        LogTag.init(context);
        EnvLog.initLogPrefix(context);
    }

    public static void saveEnv(String name,String projectName) {
        try {
            CoreDataStore.getInstance().register(name,projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用配置的默认环境
     * @param emDefEnv  默认环境
     */
    public static void setDefaultEnv(String emDefEnv) {
        try {
            // getAppContext never returns null; before init it throws, and the catch below logs
            // the missing init only when logging is enabled.
            if (AppContextHolder.getAppContext() != null) {
                CoreDataStore.getInstance().setDefaultEnv(emDefEnv);
            }

        } catch (Exception e) {
            if (EnvLog.isLogEnabled()) {
                Log.e("EnvSwitcherSDK", "setDefaultEnv u should init first");
            }
        }
    }
}
