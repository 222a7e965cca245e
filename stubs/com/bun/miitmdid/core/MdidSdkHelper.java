// Stand-in for the MSA OAID SDK: OAID is a device service, so it answers "not supported" unless a test sets a value.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static final int RESULT_OK_SYNC = 1008610;
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    private static volatile String sDeviceOaid;
    private static long sTimeoutMillis;

    /** What the device would answer; null means the device has no OAID service. Only tests set it. */
    public static void setDeviceOaid(String oaid) {
        sDeviceOaid = oaid;
    }

    /** No certificate can be checked here, so none is accepted. */
    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long millis) {
        sTimeoutMillis = millis;
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        final String oaid = sDeviceOaid;
        if (oaid == null) {
            return DEVICE_NOT_SUPPORTED;
        }
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return true;
                }

                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return RESULT_OK_SYNC;
    }
}
