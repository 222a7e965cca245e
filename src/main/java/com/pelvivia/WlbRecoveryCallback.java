/*
 * Registered through WlbConfigure.setRecoveryCallback, which keeps only one callback.
 */
package com.pelvivia;

/**
 * Called by the crash-recovery screen after it has cleared the app's data.
 */
public interface WlbRecoveryCallback {
    void onReset();
}
