/*
 * Declares an empty final class; instances would carry no state or behavior.
 */
package app.compat.graphics;

public final class GraphicsStubSeven {}
