package com.pelvivia.internal.anr;

/**
 * Collects what the main thread is doing when it stopped answering.
 */
public interface ITrace {
    /** True when a trace was collected. */
    boolean startTrace();
}
