/*
 * Casts an Object to MediaParser.InputReader; null passes, other types throw ClassCastException.
 */
package app.media.parser;

import android.media.MediaParser;

public final class InputReaderCast {

    public static MediaParser.InputReader asInputReader(Object inputReader) {
        return (MediaParser.InputReader) inputReader;
    }
}
