/*
 * Declares an empty final class with no members and no behavior.
 */
package app.device;

public final class EmptyStub {
}
