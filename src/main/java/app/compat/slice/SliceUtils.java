/*
 * Holds one static method whose empty body performs no work when called.
 */
package app.compat.slice;

public final class SliceUtils {
    public static void doNothing() {}
}
