/*
 * Declares an empty final class with no fields or methods.
 */
package app.flashlist;

public final class FlashListMarker {
}
