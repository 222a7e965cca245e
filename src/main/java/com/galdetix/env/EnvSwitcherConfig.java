/*
 * Theme settings for the env page, built only through Builder: a style resource id and a dark-mode
 * flag. If provideFeedbackTheme is never called, they default to EnvSwitcherBaseTheme and false.
 */
package com.galdetix.env;

import java.io.Serializable;

public class EnvSwitcherConfig implements Serializable {


    private int envTheme = R.style.EnvSwitcherBaseTheme;
    private boolean darkMode;

    private EnvSwitcherConfig(Builder builder) {
        // A null builder leaves the field defaults in place.
        if (builder == null) {
            return;
        }
        this.envTheme = builder.envTheme;
        this.darkMode = builder.darkMode;
    }


    public int getTheme() {
        return envTheme;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public static class Builder {


        private int envTheme = R.style.EnvSwitcherBaseTheme;
        private boolean darkMode;

        public Builder() {
        }

        public EnvSwitcherConfig build() {
            return new EnvSwitcherConfig(this);
        }

        /**
         * Sets both values together, so changing the theme always restates the dark-mode flag.
         */
        public Builder provideFeedbackTheme(int resID, boolean darkMode) {
            this.envTheme = resID;
            this.darkMode = darkMode;
            return this;
        }


    }

}
