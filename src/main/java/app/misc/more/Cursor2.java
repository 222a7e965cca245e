/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.misc.more;

public final class Cursor2 {
}
