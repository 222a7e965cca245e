/*
 * Provides a single static method with an empty body and no effect.
 */
package app.compat.view;

public final class ViewUtilsNoOpTwo {
    public static void doNothing() {}
}
