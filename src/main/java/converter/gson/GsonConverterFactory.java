package converter.gson;

import e.g.e.j_2;
import e.g.e.z;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.j0;
import l.l0;

import o.d0;
import o.h_2;

/**
 * Builds request and response converters backed by one shared gson field; every type gets an
 * adapter from it.
 */
public final class GsonConverterFactory extends h_2.a {
    public final j_2 gson;


    public GsonConverterFactory(j_2 gson) {
        this.gson = gson;
    }

    /** Create an instance using a default {@link j_2} instance for conversion. */
    public static GsonConverterFactory create() {
        // Each call makes a new j_2, so separate factories never share one.
        j_2 gson = new j_2();
        return new GsonConverterFactory(gson);
    }

    @Override
    public h_2<?, j0> a(Type type,
                               Annotation[] parameterAnnotations,
                               Annotation[] methodAnnotations,
                               d0 retrofit) {
        // The annotations and the d0 argument are not consulted; only the type selects the
        // adapter.
        z<Object> adapter = gson.b(new e.g.e.d0.a<>(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public h_2<l0, ?> b(Type type, Annotation[] parameterAnnotations, d0 retrofit) {
        z<Object> adapter = gson.b(new e.g.e.d0.a<>(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
