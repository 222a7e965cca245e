/*
 * Builds a JSON payload for a custom statistics event and hands it to an IWlbClient. The
 * constructor starts an empty JSONObject and adds the map entries plus time and uid. build(String)
 * then parses the event's sdkdatabox and adds fields taken from it. An empty box or a parse
 * failure sets the shared jsonObject to null, after which every putParam does nothing and send
 * reports nothing.
 */
package push.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.push.common.statistic.IEventParser;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbInfoUtils;

import java.util.Map;

import push.log.Logger;

import push.wlb.WlbClientProvider;

import org.json.JSONObject;

/**
 * 组装自定义统计事件数据，并通过统计客户端上报
 */
public class CustomEventParser implements IEventParser {
    public final Context context;
    /**
     * Null means the event has been abandoned; only the constructor ever creates this object, so
     * it is never restored once set to null.
     */
    public JSONObject jsonObject;

    @Override
    public IEventParser build(String event) {
        Logger.log("CustomEventParser, event:" + event);
        try {
            JSONObject mJSONObject = new JSONObject(event);
            // getStringSafe yields an empty string when the key is missing, so an event without
            // sdkdatabox takes the else branch and abandons the payload.
            String sdkdatabox = getStringSafe(mJSONObject, "sdkdatabox");
            Logger.log("CustomEventParser, sdkDataBoxExtra:" + sdkdatabox);
            if (!TextUtils.isEmpty(sdkdatabox)) {
                JSONObject databoxObject = new JSONObject(sdkdatabox);
                String type = getStringSafe(databoxObject, "type");
                Logger.log("CustomEventParser, type:" + type);
                String relationid = getStringSafe(databoxObject, "relationid");
                Logger.log("CustomEventParser, relationId:" + relationid);
                String groupid = getStringSafe(databoxObject, "groupid");
                Logger.log("CustomEventParser, groupId:" + groupid);
                String contentkey = "";
                if (TextUtils.equals(type, "recommend")) {
                    contentkey = getStringSafe(databoxObject, "contentkey");
                    Logger.log("CustomEventParser, contentKey:" + contentkey);
                }
                // putParam drops empty values. For example, a box that sets only type adds type
                // and sdkdatabox, but no relationid, groupid or contentkey; contentkey is read
                // only when type is recommend.
                putParam("type", type);
                putParam("relationid", relationid);
                putParam("groupid", groupid);
                putParam("contentkey", contentkey);
                putParam("sdkdatabox", sdkdatabox);
            } else {
                jsonObject = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return this;
    }


    @Override
    public IEventParser build(String channel, String subChannel, String topMsgId, String topSeq, Map<String, String> params) {
        return null;
    }

    /**
     * Map entries are added here. A later build(String) puts box fields under their own keys and
     * replaces any map entry with an equal name.
     */
    public CustomEventParser(Context context, Map<String, String> params) {
        this.context = context;
        this.jsonObject = new JSONObject();
        putParam(params);
    }

    public final void putParam(Map<String, String> params) {
        if (jsonObject == null) {
            return;
        }
        // time and uid are added only when the map has at least one entry, even if every entry is
        // then skipped as empty; a null or empty map adds nothing.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                Logger.log("CustomEventParser, " + key + ":" + value);
                putParam(key, value);
            }
            String time = String.valueOf(System.currentTimeMillis());
            Logger.log("CustomEventParser, time:"+time);
            String uid = String.valueOf(WlbInfoUtils.getWlbUid(context, ""));
            Logger.log("CustomEventParser, uid:"+uid);
            putParam("time", time);
            putParam("uid", uid);
        }
    }

    public final void putParam(String key, String value) {
        if (jsonObject == null) {
            return;
        }
        // Null or empty values are skipped without notice, and a failed put is only logged, so the
        // caller continues.
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (Exception e) {
                Logger.log("CustomEventParser, add error: " + e.toString());
            }
        }
    }

    /**
     * Returns an empty string instead of throwing when the key is absent or the object is null.
     */
    public final String getStringSafe(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (Exception e) {
            Logger.log("CustomEventParser, getString error: " + e.toString());
        }
        return "";
    }

    @Override
    public void send() {

        if (context == null) {
            return;
        }
        IWlbClient client = WlbClientProvider.getClient(context);
        Logger.log("CustomEventParser, mJsonObject:" + (jsonObject != null ? jsonObject.toString() : ""));
        // Reports only when a client is available and the payload was not abandoned; otherwise the
        // event is dropped without an error.
        if (client != null && jsonObject != null) {
            client.onCustomEvent(jsonObject);
        }
    }
}
