/*
 * Declares an empty final class that defines no fields or methods.
 */
package app.compat.graphics;

public final class GraphicsStubNine {}
