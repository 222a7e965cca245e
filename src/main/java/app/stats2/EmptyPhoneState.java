/*
 * Implements DeviceInfoProvider with constant answers: every flag is false, every string is empty
 * and the pass id is 0, with no state held.
 */
package app.stats2;

import app.uba.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

// Provider that reports no device information.
public final class EmptyPhoneState implements DeviceInfoProvider {
    /**
     * Always reports neither a visitor nor a signed-in user.
     */
    @Override
    public final boolean isTourist() {
        return false;
    }

    @Override
    public final boolean isLogin() {
        return false;
    }

    /**
     * Phone-state access is reported as not permitted, and the identifier getters below return
     * empty strings regardless.
     */
    @Override
    public final boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    @NotNull
    public final String getAppChannel() {
        return "";
    }

    /**
     * The pass id is always 0.
     */
    @Override
    public final int getPassId() {
        return 0;
    }

    @Override
    @NotNull
    public final String getImsi() {
        return "";
    }

    @Override
    @NotNull
    public final String getIMEI() {
        return "";
    }

    @Override
    @NotNull
    public final String getIccid() {
        return "";
    }
}
