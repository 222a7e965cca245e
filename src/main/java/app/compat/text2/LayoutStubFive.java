/*
 * Empty final class carrying no state, methods or other behavior at all.
 */
package app.compat.text2;

public final class LayoutStubFive {}
