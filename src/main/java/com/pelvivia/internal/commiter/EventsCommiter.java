package com.pelvivia.internal.commiter;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.util.WlbLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the recorded events of one category in batches, with the client's header, to
 * {host}/wlb/v1/events; uploaded events are deleted. Runs on the worker thread: once a minute
 * after startLoopCommit, and at once on commitNow.
 */
public class EventsCommiter {

    private static final String TAG = "EventsCommiter";
    private static final long LOOP_MILLIS = 60 * 1000L;
    private static final int BATCH_SIZE = 100;

    protected final IClientImpl mClient;
    private final IEventRecorder mRecorder;
    private final int mCategory;
    private final String mCategoryName;
    private boolean mLooping;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            commit();
            WorkerHandler.postDelayed(this, LOOP_MILLIS);
        }
    };

    public EventsCommiter(IClientImpl client, IEventRecorder recorder) {
        this(client, recorder, EventJsonData.CATEGORY_EVENT, "event");
    }

    protected EventsCommiter(IClientImpl client, IEventRecorder recorder, int category, String categoryName) {
        mClient = client;
        mRecorder = recorder;
        mCategory = category;
        mCategoryName = categoryName;
    }

    public void startLoopCommit() {
        if (mLooping) {
            return;
        }
        mLooping = true;
        WorkerHandler.post(mLoop);
    }

    public void commitNow() {
        WorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                commit();
            }
        });
    }

    private void commit() {
        List<IEventRecorder.Record> records = mRecorder.queryEvents(mCategory, BATCH_SIZE);
        while (!records.isEmpty()) {
            JSONArray events = new JSONArray();
            List<Long> ids = new ArrayList<>();
            for (IEventRecorder.Record record : records) {
                try {
                    events.put(new JSONObject(record.body));
                } catch (JSONException ignore) {
                    // an unreadable record is dropped with the batch
                }
                ids.add(record.id);
            }
            if (!post(mClient, mCategoryName, events)) {
                return;
            }
            mRecorder.deleteEvents(ids);
            if (records.size() < BATCH_SIZE) {
                return;
            }
            records = mRecorder.queryEvents(mCategory, BATCH_SIZE);
        }
    }

    /** Posts {"category", "header", "events"}; true when the server took it. */
    static boolean post(IClientImpl client, String category, JSONArray events) {
        try {
            JSONObject body = new JSONObject()
                    .put("project", client.getProjectName())
                    .put("category", category)
                    .put("header", client.getHeaderInfo())
                    .put("events", events);
            boolean ok = HttpRequestHelper.postJson("/wlb/v1/events", body.toString());
            WlbLogger.t(TAG).d("%s: %d %s events sent: %b", client.getProjectName(), events.length(), category, ok);
            return ok;
        } catch (JSONException e) {
            return false;
        }
    }
}
