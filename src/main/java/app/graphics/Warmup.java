/*
 * Offers a static run method whose body is empty, so calls do nothing.
 */
package app.graphics;

public final class Warmup {
    public static void run() {
    }
}
