package com.pelvivia.internal.bean;

import android.content.Context;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.higuard.OrientationUtils;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbOAIDUtils;
import com.pelvivia.util.WlbProjectInfoUtils;

/**
 * The common message of a client: ids, channel, version, visitor state and pass id. Packed to JSON
 * with Gson, so the field names are the JSON keys.
 */
public class BodyCommonMsg {
    public String uid;
    public String uuid;
    public String quid;
    public String oaid;
    public String android_id;
    public String channel;
    public String version;
    public int version_code;
    public boolean visitor;
    public String pass_id;
    public String session;
    public String orientation;

    public static BodyCommonMsg create(IClientImpl client, boolean withHlguard) {
        BodyCommonMsg msg = new BodyCommonMsg();
        msg.fillCommon(client, withHlguard);
        return msg;
    }

    void fillCommon(IClientImpl client, boolean withHlguard) {
        Context context = client.getContext();
        uid = WlbIdentifier.getUID(context, "");
        uuid = WlbIdentifier.getUUID(context, "");
        quid = WlbIdentifier.getQUID(context, "");
        oaid = WlbOAIDUtils.getOaid();
        android_id = WlbDeviceUtils.getAndroidIDUseCache(context, "");
        channel = client.getChannel("");
        version = client.getVersionName("unknown");
        version_code = client.getVersionCode(0);
        visitor = WlbProjectInfoUtils.isTourist();
        pass_id = WlbProjectInfoUtils.getPassId(context);
        session = SdkAppState.LAUNCH_SESSION;
        if (withHlguard) {
            orientation = OrientationUtils.getOrientation(context);
        }
    }
}
