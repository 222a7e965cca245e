/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.stats;

public final class StatsHolderC {
}
