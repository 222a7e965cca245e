package app.flashlist;

public final class BuildConfig {
   public static final boolean DEBUG = false;
   public static final String LIBRARY_PACKAGE_NAME = "com.shopify.reactnative.flash_list";
   public static final String BUILD_TYPE = "release";
   public static final boolean ENABLE_LOGGING = false;

}
