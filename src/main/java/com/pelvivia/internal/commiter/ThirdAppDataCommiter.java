package com.pelvivia.internal.commiter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.HotInstallApks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the launchable apps on the device (less the filtered ones), every
 * WlbConfigure.getAppArriveIntervalHours() hours while the app runs.
 */
public class ThirdAppDataCommiter {

    private final IClientImpl mClient;

    public ThirdAppDataCommiter(IClientImpl client) {
        mClient = client;
    }

    public void startLoopCommit() {
        WorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = mClient.getContext().getPackageManager();
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                JSONArray apps = new JSONArray();
                for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                    String pkg = info.activityInfo.packageName;
                    if (!HotInstallApks.isFiltered(mClient.getContext(), pkg)) {
                        try {
                            apps.put(new JSONObject().put("key", "third_app").put("pkg", pkg));
                        } catch (JSONException ignore) {
                        }
                    }
                }
                EventsCommiter.post(mClient, "third_app", apps);
                WorkerHandler.postDelayed(this, WlbConfigure.getAppArriveIntervalHours() * 3600 * 1000L);
            }
        });
    }
}
