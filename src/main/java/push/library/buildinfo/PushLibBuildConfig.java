/*
 * Build constants for a release build: DEBUG off, version code 40600 named 4.6, and no flavor
 * constant declared.
 */
package push.library.buildinfo;

public final class PushLibBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galdetix.pushlibrary";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 40600;
  public static final String VERSION_NAME = "4.6";
}
