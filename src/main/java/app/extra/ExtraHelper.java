/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.extra;

public final class ExtraHelper {
}
