/*
 * Builds an application/x-www-form-urlencoded request body from parallel name and value lists and
 * serializes it as name=value pairs joined by '&'. The builder encodes each pair as it is added
 * and hands its lists to the body, which wraps them with Util.immutableList. One serializer both
 * writes to a sink and measures the length.
 */
package app.http;

import com.meizu.t.f;
import com.meizu.x.c;

import java.util.ArrayList;
import java.util.List;

import app.io.Buffer2;

public class FormBody extends RequestBody {
    public static final MediaType2 CONTENT_TYPE = MediaType2.parse("application/x-www-form-urlencoded");

    public final List<String> encodedNames;
    public final List<String> encodedValues;

    public FormBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = Util.immutableList(encodedNames);
        this.encodedValues = Util.immutableList(encodedValues);
    }

    @Override
    public long contentLength() {
        return writeOrCountBytes(null, true);
    }

    @Override
    public void writeTo(c sink) {
        writeOrCountBytes(sink, false);
    }

    @Override
    public MediaType2 contentType() {
        return CONTENT_TYPE;
    }

    /**
     * Either writes this body to {@code sink} or measures its content length.
     */
    public final long writeOrCountBytes(c sink, boolean countBytes) {
        long byteCount = 0L;

        Buffer2 buffer;
        if (countBytes) {
            buffer = new Buffer2();
        } else {
            buffer = sink.a();
        }

        int size = encodedNames.size();
        for (int i = 0; i < size; i++) {
            // The separator goes only between pairs, so an empty form is zero bytes. Values are
            // indexed up to the names' size, so both lists must have the same length.
            if (i > 0) buffer.writeByte('&');
            buffer.a(encodedNames.get(i));
            buffer.writeByte('=');
            buffer.a(encodedValues.get(i));
        }

        if (countBytes) {
            byteCount = buffer.size();
            buffer.clear();
        }

        return byteCount;
    }

    public static final class FormBodyBuilder {

        public final List<String> names = new ArrayList<>();
        public final List<String> values = new ArrayList<>();

        public FormBodyBuilder add(String name, String value) {
            names.add(f.OooO0oO(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                    false, false, true, true));
            values.add(f.OooO0oO(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                    false, false, true, true));
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }

        public FormBodyBuilder addEncoded(String name, String value) {
            names.add(f.OooO0oO(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                    true, false, true, true));
            values.add(f.OooO0oO(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                    true, false, true, true));
            return this;
        }
    }

}
