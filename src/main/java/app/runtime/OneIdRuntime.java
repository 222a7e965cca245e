/*
 * Supplies device identifiers to the one-id library. Each method calls the matching getter on the
 * sender from UbaManager but ignores its result. It returns empty strings for IMEI, ICCID and IMSI
 * and always reports that phone state may be used.
 */
package app.runtime;

import com.galdetix.business.library.oneid.IOneIdRuntime;
import com.pelvivia.uba.core.UbaManager;

import org.jetbrains.annotations.NotNull;

/**
 * Queries the sender for each value but hands out empty identifiers.
 */
public final class OneIdRuntime implements IOneIdRuntime {

    public OneIdRuntime() {
    }

    @NotNull
    @Override
    public final String getIMEI() {
        // The sender's value is discarded, but any exception the call throws still reaches the
        // caller.
        UbaManager.Holder.getInstance().getSender().getIMEI();
        return "";
    }

    @NotNull
    @Override
    public final String getIccid() {
        UbaManager.Holder.getInstance().getSender().getIccid();
        return "";
    }

    @NotNull
    @Override
    public final String getImsi() {
        UbaManager.Holder.getInstance().getSender().getImsi();
        return "";
    }

    @Override
    public final boolean isCanUsePhoneState() {
        UbaManager.Holder.getInstance().getSender().isCanUsePhoneState();
        return true;
    }

}
