/*
 * Release-build constants. ENABLE_LOGS compares "true" with "false" ignoring case, so it is always
 * false.
 */
package react.performance;

public final class PerformanceBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.oblador.performance";
  public static final String BUILD_TYPE = "release";
  public static final boolean ENABLE_LOGS = "true".equalsIgnoreCase("false");
}
