/*
 * Holds fixed build settings as static final constants, with the debug and verbose flags both off.
 */
package app.brimevia;

/**
 * Compile-time settings of the module build.
 */
public final class BlobBuildInfo {

    /**
     * Primitive and String static finals are compile-time constants, so code that reads them
     * embeds their values when it is compiled.
     */
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.ReactNativeBrimeVia";
    public static final String BUILD_TYPE = "release";
    public static final boolean VERBOSE = false;
}
