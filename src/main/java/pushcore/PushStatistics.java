/*
 * Queues push events as JSON objects in a shared list and posts them to the statistics server as
 * one array. add and submit lock the instance. The reply arrives later, so the lock is not held
 * while the post is in flight, and drop takes the lock again to remove the objects that were sent.
 */
package pushcore;

import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.entity.MStatisticResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.http3.HttpManager;
import app.http3.HttpResponseCallback;
import pushutil.Logger;

/** Push events waiting to be reported; submit posts them as one JSON array and drops those the server took. */
public final class PushStatistics {
    private static final PushStatistics INSTANCE = new PushStatistics();

    private final List<JSONObject> pending = new ArrayList<>();
    /**
     * Default used until setHost is called. submit appends /statistic, so a host ending in a slash
     * gives a double slash.
     */
    private String host = "https://push-statistic.example";

    public static PushStatistics getInstance() {
        return INSTANCE;
    }

    /** The statistics server, scheme and host (and port). */
    public void setHost(String host) {
        this.host = host;
    }

    public synchronized void add(String event, MNotificationMessage message) {
        try {
            // Records the event name, message id, channel, registration id and the time of this
            // call in milliseconds. A JSONException drops only this event.
            pending.add(new JSONObject().put("event", event).put("msgId", message.msgId)
                    .put("channel", message.pushChannel).put("regId", message.regId)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sends what is pending; a refused batch stays for the next try unless dropOnError is set. */
    public synchronized void submit(final boolean dropOnError) {
        // With nothing pending, no request is sent.
        if (pending.isEmpty()) {
            return;
        }
        // A copy, so events added while the post is in flight are not in it and stay pending after
        // drop.
        final List<JSONObject> batch = new ArrayList<>(pending);
        Logger.log("PushStatistics submit " + batch.size());
        HttpManager.postAsync(host + "/statistic", new JSONArray(batch).toString(), new HttpResponseCallback() {
            @Override
            public void onSuccess(MStatisticResult data) {
                drop(batch);
            }

            @Override
            public void onError(int code, String message) {
                Logger.log("PushStatistics submit error " + code + " " + message);
                if (dropOnError) {
                    drop(batch);
                }
            }
        });
    }

    private synchronized void drop(List<JSONObject> batch) {
        pending.removeAll(batch);
    }
}
