package app.uba;

import org.jetbrains.annotations.NotNull;

/**
 * Device and user queries; getAppChannel is annotated never to return null.
 */
public interface DeviceInfoProvider {

    public boolean isTourist();

    @NotNull
    public String getAppChannel();

    @NotNull
    public String getImsi();

    @NotNull
    public String getIccid();

    @NotNull
    public String getIMEI();

    public int getPassId();

    public boolean isCanUsePhoneState();

    public boolean isLogin();
}
