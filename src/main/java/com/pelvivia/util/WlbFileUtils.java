/*
 * Builds File paths for the app's private data folder, its external data folder and a named
 * shared-preferences XML file. No file is created or checked.
 */
package com.pelvivia.util;

import android.content.Context;

import java.io.File;

public final class WlbFileUtils {

    public static File getDataDir(Context context) {
        return new File(context.getApplicationInfo().dataDir);
    }

    /** The app's folder on external storage (parent of getExternalFilesDir), or null. */
    public static File getExternalDataDir(Context context) {
        File files = context.getExternalFilesDir(null);
        return files == null ? null : files.getParentFile();
    }

    public static File getSharedPrefFile(Context context, String name) {
        // The name "wlb_global_usages" gives <dataDir>/shared_prefs/wlb_global_usages.xml.
        return new File(getDataDir(context), "shared_prefs/" + name + ".xml");
    }
}
