/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.media.parser;

public final class ParserHelperC {
}
