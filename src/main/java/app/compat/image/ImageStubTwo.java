/*
 * Declares an empty final class; being final, it cannot be extended.
 */
package app.compat.image;

public final class ImageStubTwo {}
