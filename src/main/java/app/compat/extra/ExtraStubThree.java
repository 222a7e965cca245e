/*
 * Empty final class; it has no members beyond the implicit constructor.
 */
package app.compat.extra;

public final class ExtraStubThree {}
