/*
 * Returns the given MediaParser.InputReader's byte length, or -1 when unknown.
 */
package app.media.parser;

import android.media.MediaParser;

public final class InputReaderLength {

    public static long getLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }
}
