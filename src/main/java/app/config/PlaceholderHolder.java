/*
 * Declares an empty final class that has no fields or methods.
 */
package app.config;

public final class PlaceholderHolder {}
