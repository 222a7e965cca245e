/*
 * Empty final class with no members apart from its implicit constructor.
 */
package app.compat.view;

public final class ViewStubNine {}
