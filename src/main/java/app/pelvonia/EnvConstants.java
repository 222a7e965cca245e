/*
 * Fixed build values for a release build with debugging turned off.
 */
package app.pelvonia;

public final class EnvConstants {

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG_ENABLED = false;

    public static final String PACKAGE_NAME = "com.galdetix.env";
}
