/*
 * Keeps one latitude and longitude pair in static fields for the event header and fills it from
 * the fix a provider has already cached, never starting a new location request.
 */
package com.pelvivia.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known position, sent in the event header.
 */
public final class WlbLocationUtils {
    /**
     * Volatile so other threads see a new value; both start at 0.0 until a fix is stored, and the
     * two fields are written without a lock.
     */
    private static volatile double sLatitude;
    private static volatile double sLongitude;

    public static void setLocation(double latitude, double longitude) {
        sLatitude = latitude;
        sLongitude = longitude;
    }

    public static double getLatitude() {
        return sLatitude;
    }

    public static double getLongitude() {
        return sLongitude;
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationOnce(Context context) {
        if (context == null || !PrivacyUtils.getUserPrivacyGrant()
                || !WlbPermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        // Enabled providers are tried in the order the manager lists them; the first with a cached
        // fix wins and the rest are not asked.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                setLocation(location.getLatitude(), location.getLongitude());
                return;
            }
        }
    }
}
