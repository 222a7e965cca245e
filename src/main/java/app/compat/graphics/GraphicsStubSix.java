/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package app.compat.graphics;

public final class GraphicsStubSix {}
