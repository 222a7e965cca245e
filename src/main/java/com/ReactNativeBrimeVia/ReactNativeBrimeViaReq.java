package com.ReactNativeBrimeVia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The progress report configs, by task id, that the download bodies consult. */
public class ReactNativeBrimeViaReq {
    public static final Map<String, ReactNativeBrimeViaProgressConfig> progressReport = new ConcurrentHashMap<>();

    /** The progress config registered for taskId, or null. */
    public static ReactNativeBrimeViaProgressConfig OooOO0o(String taskId) {
        return taskId == null ? null : progressReport.get(taskId);
    }
}
