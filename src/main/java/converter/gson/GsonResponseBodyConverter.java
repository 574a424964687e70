package converter.gson;

import e.g.e.j_2;
import e.g.e.p_2;
import e.g.e.z;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

import l.c0;
import l.l0;

import m.i_2;

import o.h_2;

/**
 * Reads one JSON value from a response body and always closes the body, whether parsing succeeds
 * or throws.
 */
public final class GsonResponseBodyConverter<T> implements h_2<l0, T> {
    public final j_2 gson;
    public final z<T> adapter;

    public GsonResponseBodyConverter(j_2 gson, z<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T a(l0 value) throws IOException {
        // The body's char stream is created once and cached on the body
        Reader reader = value.b;
        if (reader == null) {
            i_2 source = value.j();
            c0 contentType = value.b();
            Charset charset;
            // Falls back to j.r.a.a when there is no content type or it names no charset.
            if (contentType == null || (charset = contentType.a(j.r.a.a)) == null) {
                charset = j.r.a.a;
            }
            reader = new l0.a(source, charset);
            // Cached so a later read of the same body reuses this reader instead of opening a
            // second one.
            value.b = reader;
        }
        e.g.e.e0.a jsonReader = new e.g.e.e0.a(reader);
        jsonReader.l = gson.i;
        try {
            T result = adapter.a(jsonReader);
            // Anything left after the value, even a second value, fails the whole conversion.
            if (jsonReader.g0() != e.g.e.e0.b.END_DOCUMENT) {
                throw new p_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
