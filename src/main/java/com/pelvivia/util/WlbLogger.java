/*
 * Wraps Logcat: t(tag) gives a Printer whose tag gets the "Wlb-" prefix, and each level formats
 * the message with its arguments first. Verbose, debug and info read WlbConfigure's debug switch
 * on every call, so turning it on or off takes effect at once, while warnings and errors always
 * print.
 */
package com.pelvivia.util;

import android.util.Log;

import com.pelvivia.WlbConfigure;

import java.util.Locale;

/**
 * Logcat output of the SDK, shown only while debug is enabled (errors and warnings always).
 */
public final class WlbLogger {

    private static final String PREFIX = "Wlb-";

    public static boolean isDebugEnable() {
        return WlbConfigure.isDebugEnable();
    }

    public static Printer t(String tag) {
        return new Printer(PREFIX + tag);
    }

    public static final class Printer {
        private final String mTag;

        Printer(String tag) {
            mTag = tag;
        }

        public void v(String message, Object... args) {
            if (isDebugEnable()) {
                Log.v(mTag, format(message, args));
            }
        }

        public void d(String message, Object... args) {
            if (isDebugEnable()) {
                Log.d(mTag, format(message, args));
            }
        }

        public void i(String message, Object... args) {
            if (isDebugEnable()) {
                Log.i(mTag, format(message, args));
            }
        }

        public void w(String message, Object... args) {
            Log.w(mTag, format(message, args));
        }

        public void e(String message, Object... args) {
            Log.e(mTag, format(message, args));
        }

        public void e(Throwable throwable, String message, Object... args) {
            Log.e(mTag, format(message, args), throwable);
        }

        /**
         * Uses Locale.US so numbers read the same on every device. With no arguments the message
         * is used as is, so a lone % never throws. A pattern that fails to format falls back to
         * the raw message, and a null message becomes "null".
         */
        private static String format(String message, Object... args) {
            if (message == null || args == null || args.length == 0) {
                return String.valueOf(message);
            }
            try {
                return String.format(Locale.US, message, args);
            } catch (RuntimeException e) {
                return message;
            }
        }
    }
}
