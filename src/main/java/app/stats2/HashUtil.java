package app.stats2;

public final class HashUtil {
    /**
     * Computes (text.hashCode() + hash) * multiplier, wrapping on int overflow.
     */
    public static int hashWith(String text, int hash, int multiplier) {
        return (text.hashCode() + hash) * multiplier;
    }
}
