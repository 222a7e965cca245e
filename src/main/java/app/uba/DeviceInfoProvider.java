package app.uba;

import org.jetbrains.annotations.NotNull;

/**
 * Device and SIM queries; getSimOperator is annotated never to return null.
 */
public interface DeviceInfoProvider {

    public boolean hasPhoneStatePermission();

    @NotNull
    public String getSimOperator();

    @NotNull
    public void getImsi();

    @NotNull
    public void getIccid();

    @NotNull
    public void getIMEI();

    public int getPhoneType();

    public void isCanUsePhoneState();

    public boolean isSimReady();
}
