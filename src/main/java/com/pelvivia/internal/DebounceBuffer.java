/*
 * Collects items from any thread and hands them to a callback in batches on the worker looper,
 * once 300 ms pass with no new add. Each add appends under the object's lock and restarts the
 * delayed flush message, so a steady stream keeps postponing delivery. flush takes the buffered
 * items out under the lock, then calls the callback without holding it. flushAsync posts an
 * immediate flush but leaves any pending timed flush in place.
 */
package com.pelvivia.internal;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

/**
 * 防抖处理，防止短时间内出现批量操作
 */
public class DebounceBuffer<T> {

    private static final int MESSAGE_FLUSH = 101;

    /**
     * Quiet period before a flush. Adds at 0, 200 and 450 ms restart the timer each time, giving
     * one flush at 750 ms carrying all three items.
     */
    private static final int THROTTLE_MILLISECONDS = 300;

    private final List<T> mList = new LinkedList<>();
    private final Handler mHandler;
    private final FlushCallback mCallback;

    public DebounceBuffer(FlushCallback callback) {
        mCallback = callback;

        // Bound to the worker looper, so flush and the callback run on that thread, not on the
        // thread that called add.
        mHandler =
                new Handler(
                        WorkerHandler.getWorkerLooper(),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                flush();
                                return true;
                            }
                        });
    }

    public void add(T data) {
        // A null item is dropped and no flush is scheduled.
        if (data == null) {
            return;
        }

        synchronized (this) {

            mList.add(data);

            // Removing before sending restarts the countdown instead of queuing a second flush.
            mHandler.removeMessages(MESSAGE_FLUSH);
            mHandler.sendEmptyMessageDelayed(MESSAGE_FLUSH, THROTTLE_MILLISECONDS);
        }
    }

    public void add(List<T> data) {
        // A null or empty list is ignored and leaves the timer untouched.
        if (data == null || data.size() == 0) {
            return;
        }

        synchronized (this) {

            mList.addAll(data);
            mHandler.removeMessages(MESSAGE_FLUSH);
            mHandler.sendEmptyMessageDelayed(MESSAGE_FLUSH, THROTTLE_MILLISECONDS);
        }
    }

    private void flush() {
        // Items are moved into a fresh list, in add order, while the lock is held. If the buffer
        // is already empty, the callback still runs and receives an empty list.
        List<T> data = new LinkedList<>();
        synchronized (this) {
            if (mList.size() > 0) {
                data.addAll(mList);
                mList.clear();
            }
        }

        mCallback.onFlush(data);
    }

    public void flushAsync() {
        // The pending MESSAGE_FLUSH is not removed, so the timed flush can still fire later with
        // an empty list.
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        flush();
                    }
                });
    }

    public interface FlushCallback<T> {

        void onFlush(List<T> data);
    }
}
