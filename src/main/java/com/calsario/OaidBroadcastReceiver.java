/*
 * Handles the broadcast that delivers the OAID: it picks the OAID out of the intent, adds a uid
 * cached in a static field, and logs both. It then passes them as a map with keys "oaid" and "uid"
 * to a React Native callback, at most once per receiver.
 */
package com.calsario;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbOAIDUtils;

public class OaidBroadcastReceiver extends BroadcastReceiver {
    /**
     * Public and nulled after its first use, so later matching broadcasts are still logged but
     * report nothing.
     */
    public Callback callback;
    /**
     * Static, so a uid looked up by one receiver is reused by every later instance; it is fetched
     * again only while it is null or empty.
     */
    public static String
            wlbUid;

    public OaidBroadcastReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, including a null one, because TextUtils.equals compares
        // nulls without throwing.
        if (TextUtils.equals(intent.getAction(), WlbOAIDUtils.getOaidNotifyAction(context))) {
            // Null when the extra is absent; the null is still logged and put into the map.
            String oaid = intent.getStringExtra("EXTRA_KEY_OAID");

            if (TextUtils.isEmpty(wlbUid)) {
                wlbUid = WlbInfoUtils.getWlbUid(context, "");
            }

            Log.d("Statistics", "OAID:" + oaid);
            Log.d("Statistics", "uid:" + wlbUid);

            WritableMap params = Arguments.createMap();
            params.putString("oaid", oaid);
            params.putString("uid", wlbUid);

            // With no callback, nothing is reported. A React Native Callback can be invoked only
            // once, so it is dropped after the first matching broadcast.
            if (callback != null) {
                callback.invoke(params);
                callback = null;
            }
        }
    }
}
