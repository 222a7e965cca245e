package env.log;

import env.util.PackageUtils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Central configuration and utility class for logging tags.
 * Handles tag formatting and prefixing for consistent log output.
 */
public class LogTag {

    public static final String TAG_PREFIX = "log.tag.";
    public static String packageKey;
    
    /**
     * Builds a final tag by combining the package prefix with the original tag.
     *
     * @param originTag The original tag to be processed
     * @return The formatted tag with package prefix, or empty string if the prefix or the tag is empty
     */
    public static String buildTag(String originTag) {
        // Until init has stored a non-empty package key, every tag built here is an empty string.
        if (TextUtils.isEmpty(packageKey) || TextUtils.isEmpty(originTag)) {
            return "";
        }
        return packageKey + "." + originTag;
    }
    
    /**
     * Initializes the package prefix with the application's package name.
     *
     * @param context Application context
     */
    public static void init(Context context) {
        // An empty package name leaves any earlier packageKey in place.
        String packageName = PackageUtils.getPackageName(context);
        if (!TextUtils.isEmpty(packageName)) {
            // Dots become underscores, so package "a.b.c" gives key "a_b_c", and buildTag("x")
            // then gives "a_b_c.x".
            packageKey = packageName.replace(".", "_");
        }
    }

    public static String formatTag(String name){
        return "";
    }
}
