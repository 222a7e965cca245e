/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.misc.extra;

public final class Socket2 {
}
