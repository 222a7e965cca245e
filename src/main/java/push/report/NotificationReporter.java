/*
 * Reports that a notification was opened by looking up JPushInterface at run time and calling its
 * static reportNotificationOpened through reflection, so this class has no compile-time link to
 * that SDK. Both overloads catch every Throwable, including a missing class or method, and only
 * print the stack trace.
 */
package push.report;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通知点击上报类（通过反射调用JPushInterface）
 */
public class NotificationReporter {

    /**
     * 上报
     * @param context 当前Context上下文
     * @param properties JSON字符串数据
     */
    public static void reportOpened(Context context, String properties) {

        try {
            Class<?> clz = Class.forName("cn.jpush.android.api.JPushInterface");
            Method method = clz.getMethod("reportNotificationOpened", Context.class, String.class);
            method.invoke(null, context, properties);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报
     * @param context 当前Context上下文
     * @param properties JSON字符串数据
     * @param needRedirect 跳转标志
     */
    public static void reportOpened(Context context, String properties, byte needRedirect) {

        try {
            Class<?> clz = Class.forName("cn.jpush.android.api.JPushInterface");
            // The method is matched on the primitive byte.class, and invoke unboxes the boxed
            // argument to fit it.
            Method method = clz.getMethod("reportNotificationOpened", Context.class, String.class, byte.class);
            method.invoke(null, context, properties, needRedirect);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
