/*
 * One shared UTF-8 constant so encoding and decoding code agree; the private constructor blocks
 * instances.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charset of the Uba SDK's compressed and encrypted strings. */
public final class TextCharsets {
    private TextCharsets() {}

    public static final Charset STRING_CHARSET = StandardCharsets.UTF_8;
}
