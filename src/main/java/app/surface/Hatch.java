/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.surface;

public final class Hatch {
}
