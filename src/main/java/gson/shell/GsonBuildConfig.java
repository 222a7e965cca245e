/*
 * Compile-time build constants: a release build with DEBUG off, an empty flavor, and version code
 * 1 named 1.0.
 */
package gson.shell;

public final class GsonBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galdetix.shell.gson";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
