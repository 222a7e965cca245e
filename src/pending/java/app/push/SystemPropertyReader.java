/*
 * Reads a system property by reflectively calling android.os.SystemProperties.get(String),
 * returning null whenever the reflective call does not succeed.
 */
package app.push;

import reflect.ReflectClass;
import reflect.ReflectResult;

public class SystemPropertyReader {
    public static String getSystemProperty(String prop) {
        ReflectResult result = ReflectClass.forName("android.os.SystemProperties").method("get", String.class).invoke(prop);
        return result.ok ? (String) result.value : null;
    }
}
