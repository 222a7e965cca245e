/*
 * Collects analytics events in the main process, batches them, stores them in the project's event
 * database and runs the upload loops. addEvent feeds a DebounceBuffer, whose flush callback passes
 * each batch through flushEvents and recordEventsAndCommit into the shared EventDbRecorder.
 * startCommit starts the commiter loops, which all read from that same recorder. flushAndSendNow
 * and sendNow only set a flag. The next recorded batch turns that flag into an immediate
 * commitNow, and only once startCommit has run.
 */
package com.pelvivia.internal.client;

import android.content.Context;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.DebounceBuffer;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.commiter.ActiveCommiter;
import com.pelvivia.internal.commiter.CustomEventsCommiter;
import com.pelvivia.internal.commiter.EventsCommiter;
import com.pelvivia.internal.commiter.ProcessEventsCommiter;
import com.pelvivia.internal.commiter.SelfDefEventsCommiter;
import com.pelvivia.internal.commiter.ThirdAppDataCommiter;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.EventDbRecorder;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;

import java.util.List;

public class LocalDispatcher implements IEventDispatcher {


    /**
     * Upper limit on a merged batch. A batch that merges down to 501 events is dropped whole,
     * while 500 events are still recorded.
     */
    private static final int IGNORE_FREQUENCY_EVENTS = 500;
    private final IClientImpl mClient;
    private final IEventRecorder mEventRecorder;
    private final EventsCommiter mEventsCommiter;
    private final SelfDefEventsCommiter mSelfDefinedCommiter;
    private final CustomEventsCommiter mCustomEventsCommiter;
    private final ProcessEventsCommiter mProcessEventsCommiter;
    private final String mTag;
    /**
     * Buffers events from addEvent and hands the accumulated list to flushEvents through the
     * FlushCallback.
     */
    private final DebounceBuffer<IEvent> mEventBuffer;
    private String mProjectName;
    /**
     * Set only at the end of startCommit. It makes startCommit run once, and it gates the
     * immediate commit after a flush.
     */
    private boolean mStartedCommit;
    /**
     * Set by flushAndSendNow and sendNow and cleared by the first batch recorded after commit
     * loops have started. If commit has not started, it stays set until a later batch.
     */
    private boolean mWaitCommitAfterFlush;


    public LocalDispatcher(Context context, String projectName, IClientImpl client) {
        mProjectName = projectName;
        mClient = client;
        // One recorder per project, shared by every commiter below, so they all upload from the
        // same stored events.
        mEventRecorder = EventDbRecorder.get(context, projectName);
        mEventsCommiter = new EventsCommiter(client, mEventRecorder);
        mSelfDefinedCommiter = new SelfDefEventsCommiter(client, mEventRecorder);
        mCustomEventsCommiter = new CustomEventsCommiter(client, mEventRecorder);
        mProcessEventsCommiter = new ProcessEventsCommiter(client, mEventRecorder);


        mTag = "LocDisp-" + projectName;

        // Every buffered batch reaches storage only through this callback.
        mEventBuffer = new DebounceBuffer<>(new DebounceBuffer.FlushCallback<IEvent>() {
            @Override
            public void onFlush(List<IEvent> list) {
                flushEvents(list);
            }
        });

    }

    /**
     * 数据入库,同时调用commit
     */
    private void flushEvents(List<IEvent> events) {

        // Lists that the collection utility rejects as not valid are ignored, so empty flushes do
        // nothing.
        if (WlbCollectionUtils.isNotValid(events)) {
            return;
        }

        // Failures in merging, recording or committing are logged and swallowed, so they do not
        // propagate back into the buffer's flush path.
        try {

            recordEventsAndCommit(events);
        } catch (Exception e) {
            WlbLogger.t(mTag).e(e, "flushEvents error");
        }
    }

    /**
     * 记录事件,同时进行数据提交
     */
    private void recordEventsAndCommit(List<IEvent> events) {


        // Merging happens before the size check, so the 500 limit applies to the merged list
        // rather than to the raw buffered count.
        List<IEvent> mergedEvents = EventUtils.mergeEvents(events, true);

        if (WlbCollectionUtils.isNotValid(mergedEvents)) {
            return;
        }

        if (mergedEvents.size() > IGNORE_FREQUENCY_EVENTS) {
            WlbLogger.t(mTag).e("产生事件拥挤，丢弃处理");
            return;
        }

        // Debug output logs the batch size and then each event with a 1-based index.
        if (WlbLogger.isDebugEnable()) {

            String projectName = mProjectName;

            WlbLogger.t(mTag).d("%s, recordEventsAndCommit mergedEvents size: %d", projectName, mergedEvents.size());

            int index = 0;
            for (IEvent event : mergedEvents) {
                WlbLogger.t(mTag).v("%s, %d:  %s", projectName, ++index, event.toString());
            }
        }

        // The batch is stored before any commit, so an immediate commitNow can include these
        // events.
        mEventRecorder.recordEvents(mergedEvents);

        // Only the general EventsCommiter is pushed immediately. The other commiters keep their
        // own loop schedule.
        if (mWaitCommitAfterFlush && mStartedCommit) {
            mWaitCommitAfterFlush = false;
            mEventsCommiter.commitNow();
        }

    }


    /**
     * Starts the active and third-app data loops, each only when its configuration switch is on.
     * The commiter instances are not kept after starting.
     */
    private void startMainProjectPrivacy(IClientImpl client) {

        //主动上报
        if (WlbConfigure.isAppActiveEnable()) {
            new ActiveCommiter(client).startLoopCommit();
        }

        //三方应用数据
        if (WlbConfigure.isThirdAppsTrafficDataEnable()) {
            new ThirdAppDataCommiter(client).startLoopCommit();
        }


    }

    private void startSdkProjectPrivacy() {


    }

    @Override
    public void addEvent(IEvent event) {
        // Invalid events are dropped here, before buffering, and are only logged in debug mode.
        if (!EventUtils.isEventValid(event)) {
            if (WlbLogger.isDebugEnable()) {
                WlbLogger.t(mTag).d("can not add invalid event: %s", event);
            }
            return;
        }
        mEventBuffer.add(event);
    }


    @Override
    public void flushAndSendNow() {
        // The flag is set before the asynchronous flush so that the batch it produces triggers
        // commitNow in recordEventsAndCommit.
        mWaitCommitAfterFlush = true;
        mEventBuffer.flushAsync();
    }

    @Override
    public void sendNow() {
        // Nothing is sent here. The commit waits for the next batch the buffer flushes.
        mWaitCommitAfterFlush = true;
    }

    @Override
    public void startCommit() {

        // Repeated calls return early, so the loops are started only once per dispatcher.
        if (mStartedCommit) {
            return;
        }


        // Main projects get the two extra loops from startMainProjectPrivacy. Other projects take
        // the SDK branch.
        if (mClient.isMainProject()) {
            startMainProjectPrivacy(mClient);
        } else {
            startSdkProjectPrivacy();
        }

        //上报SelfDef事件
        mSelfDefinedCommiter.startLoopCommit();

        //上报一般事件
        mEventsCommiter.startLoopCommit();

        //上报自定义事件
        mCustomEventsCommiter.startLoopCommit();
        //上报进程事件
        mProcessEventsCommiter.startLoopCommit();

        // Set after all loops are started, so recordEventsAndCommit calls commitNow only once the
        // loops exist.
        mStartedCommit = true;
    }

}
