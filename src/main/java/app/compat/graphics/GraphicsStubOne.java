/*
 * Empty final class carrying no state, methods or other behavior at all.
 */
package app.compat.graphics;

public final class GraphicsStubOne {}
