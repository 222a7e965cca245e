/*
 * Empty final class with no members apart from its implicit constructor.
 */
package app.compat.text2;

public final class LayoutStubThree {}
