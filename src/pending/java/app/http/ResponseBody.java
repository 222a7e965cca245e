/*
 * Base body: a subclass supplies source(), and byteStream and close each call it anew, so close
 * releases the stream being read only if source() returns the same object each time.
 */
package app.http;

import com.meizu.x.d_2;

import java.io.Closeable;
import java.io.InputStream;

public abstract class ResponseBody implements Closeable {

    public abstract d_2 source();

    public final InputStream byteStream() {
        return source().c();
    }

    /**
     * This releases whatever source() returns. Call it once reading through byteStream is
     * finished.
     */
    @Override
    public void close() {
        Util.closeQuietly(source());
    }
}
