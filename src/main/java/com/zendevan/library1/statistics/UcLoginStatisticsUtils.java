/*
 * Joins the five values with '|' into one debug log line, so a null value shows as the word null.
 */
package com.zendevan.library1.statistics;

import com.zendevan.library1.util.UcLog;

/** Login-page events (page, element, action, label, value), written to the SDK log. */
public final class UcLoginStatisticsUtils {
    private UcLoginStatisticsUtils() {
    }

    public static void sendLoginPageEvent(String page, String element, String action, String label, String value) {
        UcLog.d("UcLoginStatistics", page + "|" + element + "|" + action + "|" + label + "|" + value);
    }
}
