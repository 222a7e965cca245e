/*
 * Declares an empty final class that defines no fields or methods.
 */
package app.compat.misc;

public final class MiscStubOne {}
