/*
 * Receives broadcasts and, on each broadcast after the first one this instance gets, submits push
 * statistics if HttpManager reports a connected network.
 */
package com.galdetix.push.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pushutil.Logger;

import pushcore.PushStatistics;

import app.http3.HttpManager;

public class MNetChangeReceiver extends BroadcastReceiver {
    /**
     * Starts true, so each instance skips exactly one broadcast; registering a new instance skips
     * one again.
     */
    public boolean mIsInit = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("MNetChangeReceiver onReceive");
        // 注册时收到的首次广播直接忽略
        if (mIsInit) {
            mIsInit = false;
            Logger.debug("MNetChangeReceiver onReceive mIsInit return");
            return;
        }
        if(HttpManager.isNetworkConnected()) {
            Logger.debug("MNetChangeReceiver onReceive PushStatisticSubmit submit");
            PushStatistics.getInstance().submit(false);
        }
    }
}
