/*
 * Holds compile-time constants that describe a release build, with debug off.
 */
package app.statistics;

public final class StatisticsBuildConfig {
   public static final boolean DEBUG = false;
   public static final String LIBRARY_PACKAGE_NAME = "com.calsario";
   public static final String BUILD_TYPE = "release";

}
