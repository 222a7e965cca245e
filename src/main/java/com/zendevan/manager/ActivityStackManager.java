/*
 * Keeps the open SDK pages in one shared list so they can be closed together. Pages add and remove
 * themselves, and finishAll calls finish on each page still listed.
 */
package com.zendevan.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The SDK pages that are open, so that a finished login can close them all. */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so that a removeActivity call made while finishing cannot change
        // the list under the loop. Entries stay listed until removeActivity takes them out.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
