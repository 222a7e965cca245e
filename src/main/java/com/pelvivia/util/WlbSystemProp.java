/*
 * Every read parses the whole file in the external storage root anew. A write loads the file, adds
 * one key and rewrites all of it. Both steps hold the class lock, so two writers in this process
 * cannot interleave their load and store.
 */
package com.pelvivia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Ids kept in a small properties file on shared storage, so that they outlive the app's own data.
 * Where the storage cannot be read or written, reads give the default and writes are skipped.
 */
public final class WlbSystemProp {

    private static final String FILE_NAME = ".wlb_system_prop";

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
    }

    private static synchronized Properties load() {
        Properties props = new Properties();
        File file = getFile();
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // A file that cannot be opened or parsed yields an empty or partial set, so
                // readers get their default.
                props.load(in);
            } catch (Exception ignore) {
            } finally {
                WlbIoUtils.closeSilently(in);
            }
        }
        return props;
    }

    public static String getString(Context context, String key, String defValue) {
        return load().getProperty(key, defValue);
    }

    /** Writes the value only when the key holds none yet. */
    public static synchronized void putStringNoOverlay(Context context, String key, String value) {
        Properties props = load();
        // A null value or a key that already exists leaves the file untouched, so the first id
        // stored for a key is kept.
        if (value == null || props.getProperty(key) != null) {
            return;
        }
        props.setProperty(key, value);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile());
            props.store(out, null);
        } catch (Exception e) {
            WlbLogger.t("WlbSystemProp").w("cannot write %s: %s", key, e.toString());
        } finally {
            WlbIoUtils.closeSilently(out);
        }
    }
}
