package app.stats2;

import app.uba.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

// Provider that reports no device information.
public final class EmptyPhoneState implements DeviceInfoProvider {
    /**
     * Always reports unavailable and disabled.
     */
    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void isCanUsePhoneState() {
    }

    /**
     * Returns an empty string, never null.
     */
    @Override
    @NotNull
    public final String getValue() {
        return "";
    }

    /**
     * Zero, matching the empty value.
     */
    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    @NotNull
    public final void getImsi() {
    }

    @Override
    @NotNull
    public final void getIMEI() {
    }

    @Override
    @NotNull
    public final void getIccid() {
    }
}
