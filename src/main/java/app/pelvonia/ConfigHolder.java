/*
 * Holds the switcher configuration in a static field and ignores null in setConfig. While no
 * configuration is set, each call hands out a freshly built default instead of storing one.
 */
package app.pelvonia;

import com.galdetix.env.EnvSwitcherConfig;

public final class ConfigHolder {

    public static EnvSwitcherConfig config;

    public ConfigHolder() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static EnvSwitcherConfig getConfig() {
        if (config != null) {
            return config;
        }
        return new EnvSwitcherConfig.Builder().build();
    }

    public static void setConfig(EnvSwitcherConfig config) {
        if (config != null) {
            ConfigHolder.config = config;
        }
    }
}
