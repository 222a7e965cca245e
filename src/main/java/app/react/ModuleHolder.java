/*
 * Declares an empty final class with no members or behavior.
 */
package app.react;

public final class ModuleHolder {
}
