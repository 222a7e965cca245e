/*
 * Loads the package filter list from resources once into an unmodifiable static set and answers
 * membership queries from it.
 */
package com.pelvivia.internal.model;

import android.content.Context;

import com.pelvivia.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Packages that are never reported as installed apps (array wlb_hot_apps_filter_packages).
 */
public final class HotInstallApks {

    private static volatile Set<String> sFilterPkgs;

    public static void updateFilterPkgsIfNeed(Context context) {
        // The null check takes no lock, so two threads may both load the array. Each builds an
        // equal set, so either result serves.
        if (sFilterPkgs == null) {
            String[] pkgs = context.getResources().getStringArray(R.array.wlb_hot_apps_filter_packages);
            sFilterPkgs = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(pkgs)));
        }
    }

    public static boolean isFiltered(Context context, String packageName) {
        updateFilterPkgsIfNeed(context);
        return sFilterPkgs.contains(packageName);
    }
}
