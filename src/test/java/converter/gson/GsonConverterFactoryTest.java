/*
 * Plain JUnit checks of GsonConverterFactory. A response body is read as a Map, and trailing data
 * after the first JSON value is rejected even by a lenient Gson. A request body is written as
 * UTF-8 JSON.
 */
package converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

import org.junit.Test;

public class GsonConverterFactoryTest {
    private final GsonConverterFactory factory = GsonConverterFactory.create();
    private final Annotation[] none = new Annotation[0];

    @SuppressWarnings("unchecked")
    private Converter<ResponseBody, Map<String, Object>> reader(GsonConverterFactory factory) {
        // The converter is asked for the raw Map type, so Gson yields its default map holding
        // Boolean and String values.
        return (Converter<ResponseBody, Map<String, Object>>) factory.responseBodyConverter(Map.class, none, null);
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.get("application/json"), json);
    }

    @Test
    public void readsOneValueAndRejectsTrailingData() throws Exception {
        Map<String, Object> value = reader(factory).convert(body("{\"status\":true,\"message\":\"ok\"}"));
        assertEquals(Boolean.TRUE, value.get("status"));
        assertEquals("ok", value.get("message"));
        try {
            // a lenient Gson reads past the first value, so only the converter's own check stops it
            reader(new GsonConverterFactory(new GsonBuilder().setLenient().create()))
                    .convert(body("{\"status\":true} {\"status\":false}"));
            // Reached only if the second value went unnoticed.
            fail("trailing data must fail the conversion");
        } catch (JsonIOException expected) {
            // The exact message is compared, so any other JsonIOException fails the test too.
            assertEquals("JSON document was not fully consumed.", expected.getMessage());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void writesUtf8Json() throws Exception {
        Converter<Map<String, String>, RequestBody> writer =
                (Converter<Map<String, String>, RequestBody>) factory.requestBodyConverter(Map.class, none, none, null);
        // The é is outside ASCII, so both the written bytes and the charset in the content type
        // matter.
        RequestBody body = writer.convert(Map.of("title", "café"));
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // The content type must name UTF-8 explicitly.
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        assertEquals("{\"title\":\"café\"}", buffer.readUtf8());
    }
}
