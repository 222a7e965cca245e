package com.pelvivia.internal.bean;

/**
 * How the host app shows its privacy dialog; kept in WlbConfigure.
 */
public class BeanPrivacy {
    public final boolean userFromUpdateShow;
    public final boolean forceShow;

    private BeanPrivacy(Builder builder) {
        userFromUpdateShow = builder.userFromUpdateShow;
        forceShow = builder.forceShow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean userFromUpdateShow;
        private boolean forceShow;

        public Builder setUserFromUpdateShow(boolean show) {
            userFromUpdateShow = show;
            return this;
        }

        public Builder setForceShow(boolean show) {
            forceShow = show;
            return this;
        }

        public BeanPrivacy build() {
            return new BeanPrivacy(this);
        }
    }
}
