/*
 * Holds one static method whose empty body performs no work when called.
 */
package app.compat.view;

public final class ViewUtilsNoOp {
    public static void doNothing() {}
}
