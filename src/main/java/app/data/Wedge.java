/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.data;

public final class Wedge {
}
