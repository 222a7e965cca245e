/*
 * Declares an empty final class; instances would carry no state or behavior.
 */
package app.compat.render;

public final class RenderStubFour {}
