/*
 * Prefixes a switch name: buildKey("share") gives "pms_function_share", and null gives
 * "pms_function_null".
 */
package utils;

/**
 * Preference key of a function switch.
 */
public final class PrefKeyBuilder {

    public static final String PREFIX = "pms_function_";

    private PrefKeyBuilder() {
    }

    public static String buildKey(String key) {
        return PREFIX + key;
    }
}
