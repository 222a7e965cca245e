/*
 * Returns the package name of a given context, or of the context held by AppContextHolder, giving
 * an empty string instead when the context is null.
 */
package env.util;

import app.pelvonia.AppContextHolder;

import android.content.Context;

public class PackageUtils {

    public static String getCurrentPackageName() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }
}
