/*
 * Enumerates the two kinds of performance measurement the SDK distinguishes.
 */
package com.pelvivia.internal.model;

/**
 * Kinds of performance measurement.
 */
public enum WlbPerformanceType {
    LAUNCH,
    PAGE
}
