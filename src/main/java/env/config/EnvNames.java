/*
 * String constants naming the selectable environments, which EnvRepository matches against
 * selection values; CUSTOM_ENV marks the entry that takes a free-form value.
 */
package env.config;

public class EnvNames {
    public static final String ENV_ONLINE = "online";
    /**
     * Holds the same string as ENV_ONLINE, so comparisons cannot tell them apart.
     */
    public static final String ENV_ONLINE_ALT = "online";
    public static final String ENV_ST1 = "st1";
    public static final String ENV_ST2 = "st2";
    public static final String ENV_ST3 = "st3";
    public static final String ENV_ST5 = "st5";
    public static final String ENV_ST4 = "st4";
    public static final String ENV_ST6 = "st6";
    public static final String ENV_ST7 = "st7";
    public static final String CUSTOM_ENV = "#custom#";
    public static final String ONE_KEY_ENV = "one_key";
}
