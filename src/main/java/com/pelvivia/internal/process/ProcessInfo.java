/*
 * One mutable session record shared through getInstance and filled by setInfo. ProcessHelper
 * stores it through putJsonAbleObject, and ProcessWatchDog refreshes its duration.
 */
package com.pelvivia.internal.process;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.util.json.IJsonAble;

/**
 * The running process's session: start time and how long it has run so far.
 */
public class ProcessInfo implements IJsonAble {

    /**
     * Created eagerly, so every caller shares and changes the same object. Its public fields have
     * no synchronization.
     */
    private static final ProcessInfo sInstance = new ProcessInfo();

    public int pId;
    public String pName;
    public String pSessionId;
    public long time;
    public long duration;
    public String channel;
    public String version;

    public static ProcessInfo getInstance() {
        return sInstance;
    }

    public void setInfo(int pid, String processName, long startTime, String version, String channel) {
        this.pId = pid;
        this.pName = processName;
        this.pSessionId = SdkAppState.LAUNCH_SESSION;
        this.time = startTime;
        // setInfo resets duration to 0 and takes the session id from SdkAppState.LAUNCH_SESSION,
        // so a new session never carries over the previous duration.
        this.duration = 0L;
        this.version = version;
        this.channel = channel;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ProcessInfo{pid=" + pId + ", name=" + pName + ", session=" + pSessionId + ", time=" + time
                + ", duration=" + duration + ", channel=" + channel + ", version=" + version + "}";
    }
}
