/*
 * Starts activities from any context. launchWithBuilders turns the first BundleBuilder into a
 * Bundle, and launchWithBundles and buildAndLaunch build an explicit Intent for the target class
 * with that bundle and an optional clear-top flag. startIntent then performs the start. A failure
 * during the start is logged rather than thrown.
 */
package app.intent;

import env.util.EnvLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * @desc : Activity简单跳转
 */
public class ActivityLauncher {

    /**
     * 启动Activity
     */
    public static void startIntent(Context context, Intent intent) {
        try {
            // A context that is not an Activity has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLog.logError("跳转Activity异常：", Log.getStackTraceString(e), String.valueOf(intent));
        }
    }

    public static Bundle extractBundle(BundleBuilder... bundleBuilder) {
        Bundle bundle = null;
        // Only the first builder is used; a null or empty varargs, or a null first element, yields
        // a null bundle, which buildAndLaunch then skips.
        if (bundleBuilder != null && bundleBuilder.length > 0) {
            BundleBuilder builder = bundleBuilder[0];
            if (builder != null) {
                bundle = builder.build();
            }
        }
        return bundle;
    }

    /**
     * 启动Activity
     *
     * @param context       上下文
     * @param targetClass   目标Activity的类
     * @param isClearTop    是否要清空顶部
     * @param bundleBuilder bundle构造器
     */
    public static void launchWithBuilders(Context context, Class<? extends Activity> targetClass, boolean isClearTop,
                                          BundleBuilder... bundleBuilder) {
        launchWithBundles(context, targetClass, isClearTop, extractBundle(bundleBuilder));
    }

    public static void launchWithBundles(Context context, Class<? extends Activity> targetClass, boolean isClearTop,
                                         Bundle... bundles) {
        buildAndLaunch(context, targetClass, isClearTop, bundles);
    }

    public static void buildAndLaunch(Context context, Class<? extends Activity> targetClass, boolean isClearTop,
                                      Bundle... bundles) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);

        if (bundles != null && bundles.length > 0) {
            Bundle bundle = bundles[0];
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        }

        if (isClearTop) {
            // With clear-top, an existing instance of the target in the task is brought forward
            // and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        startIntent(context, intent);
    }
}
