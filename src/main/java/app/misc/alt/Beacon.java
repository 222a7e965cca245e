/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.misc.alt;

public final class Beacon {
}
