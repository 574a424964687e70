package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds request and response converters backed by one shared gson field; every type gets an
 * adapter from it.
 */
public final class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;


    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /** Create an instance using a default {@link Gson} instance for conversion. */
    public static GsonConverterFactory create() {
        // Each call makes a new Gson, so separate factories never share one.
        Gson gson = new Gson();
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                               Annotation[] parameterAnnotations,
                               Annotation[] methodAnnotations,
                               Retrofit retrofit) {
        // The annotations and the Retrofit argument are not consulted; only the type selects the
        // adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
