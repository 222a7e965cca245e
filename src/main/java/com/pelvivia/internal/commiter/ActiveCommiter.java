package com.pelvivia.internal.commiter;

import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.ActiveStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the app's activation once per install; retried every minute until the server takes it.
 */
public class ActiveCommiter {

    private static final String RECORD_KEY = "install";
    private static final long RETRY_MILLIS = 60 * 1000L;

    private final IClientImpl mClient;

    public ActiveCommiter(IClientImpl client) {
        mClient = client;
    }

    public void startLoopCommit() {
        WorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                ActiveStrategy.ActiveRecord record = ActiveStrategy.getOrCreateRecord(mClient.getContext(), RECORD_KEY);
                if (record.hasSendActive) {
                    return;
                }
                JSONArray events = new JSONArray();
                try {
                    events.put(new JSONObject().put("key", "active").put("time", System.currentTimeMillis()));
                } catch (JSONException ignore) {
                }
                if (EventsCommiter.post(mClient, "active", events)) {
                    record.hasSendActive = true;
                    ActiveStrategy.saveRecordLocal(mClient.getContext(), record);
                } else {
                    WorkerHandler.postDelayed(this, RETRY_MILLIS);
                }
            }
        });
    }
}
