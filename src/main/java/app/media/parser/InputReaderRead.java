/*
 * Reads up to size bytes into output at offset, returning the count read or -1 at end of input.
 */
package app.media.parser;

import android.media.MediaParser;

import java.io.IOException;

public final class InputReaderRead {

    public static int read(MediaParser.InputReader inputReader, byte[] output, int offset, int size) throws IOException {
        return inputReader.read(output, offset, size);
    }
}
