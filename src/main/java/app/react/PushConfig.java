/*
 * Holds compile-time constants for the package name, the build type and two flags, both false.
 */
package app.react;

public final class PushConfig {
    public static final String PACKAGE_NAME = "com.drarira";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE =  false;
    public static final boolean LOG_ENABLED =  false;
}
