/*
 * Declares an empty final class; being final, it cannot be extended.
 */
package app.compat.graphics;

public final class GraphicsStubFive {}
