/*
 * Declares an empty final class; being final, it cannot be extended.
 */
package app.compat.text;

public final class TextStubOne {}
