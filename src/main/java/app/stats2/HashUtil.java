package app.stats2;

public final class HashUtil {
    /**
     * Computes (str.hashCode() + i) * i2, wrapping on int overflow.
     */
    public static int hashWith(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }
}
