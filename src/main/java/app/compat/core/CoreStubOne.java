/*
 * Declares an empty final class that holds no state or behavior.
 */
package app.compat.core;

public final class CoreStubOne {}
