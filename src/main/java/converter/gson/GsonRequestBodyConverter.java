package converter.gson;

import e.g.e.j_2;
import e.g.e.z;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import l.c0;
import l.h0;
import l.j0;

import m.f_2;
import m.g_2;

import o.h_2;

/**
 * Serializes a value to JSON in memory and wraps it as a request body labeled UTF-8 JSON.
 */
public final class GsonRequestBodyConverter<T> implements h_2<T, j0> {
    public static final c0 MEDIA_TYPE = c0.c("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final j_2 gson;
    public final z<T> adapter;

    public GsonRequestBodyConverter(j_2 gson, z<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public j0 a(T value) throws IOException {
        f_2 buffer = new f_2();
        // Bytes are encoded as UTF-8 to match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(new g_2(buffer), UTF_8);
        // Non-executable prefix, when the Gson instance asks for it
        if (gson.g) {
            // Written straight to the writer before the JSON writer exists, so it lands ahead of
            // the document.
            writer.write(")]}'\n");
        }
        e.g.e.e0.c_2 jsonWriter = new e.g.e.e0.c_2(writer);
        // Pretty printing: indent and name separator
        if (gson.h) {
            jsonWriter.n = "  ";
            jsonWriter.o = ": ";
        }
        jsonWriter.r = gson.f;
        adapter.b(jsonWriter, value);
        // Must run before the buffer is read; OutputStreamWriter keeps encoded bytes pending until
        // flushed or closed.
        jsonWriter.close();
        return new h0(buffer.V(), MEDIA_TYPE);
    }
}
