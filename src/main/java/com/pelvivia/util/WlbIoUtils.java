/*
 * Closes each given resource in order, skipping null entries and swallowing any close failure so
 * one bad resource never stops the rest.
 */
package com.pelvivia.util;

import java.io.Closeable;

public final class WlbIoUtils {
    public static void closeSilently(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
