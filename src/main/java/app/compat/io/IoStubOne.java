/*
 * Empty final class with no members apart from its implicit constructor.
 */
package app.compat.io;

public final class IoStubOne {}
