package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o.i0.a.h_2;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.Exchange;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;

import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;

/**
 * Single shared client. The Retrofit instance is static and built only once, by the first
 * constructor call, so its OkHttpClient comes from that first call.
 */
public class RestClient {
    public static Retrofit retrofit;
    public static final RestClient restClient = new RestClient();

    public RestClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each of the three builder timeouts is 2 minutes; checkDuration turns that into 120000
        // ms.
        builder.t_2 = Util.checkDuration("timeout", 2L, TimeUnit.MINUTES);
        builder.s = Util.checkDuration("timeout", 2L, TimeUnit.MINUTES);
        builder.u_2 = Util.checkDuration("timeout", 2L, TimeUnit.MINUTES);
        // Added before the logging interceptor, so it wraps it: the logged body is the one
        // received, before it is re-serialized here.
        builder.interceptors.add(this::intercept);
        builder.interceptors.add(loggingInterceptor);
        OkHttpClient okHttpClient = new OkHttpClient(builder);
        // Later instances still build an OkHttpClient, but Retrofit keeps the client from the
        // first build.
        if (retrofit == null) {
            Retrofit.Builder builder2 = new Retrofit.Builder();
            builder2.baseUrl("https://www.instagram.com/");
            Gson gson = new Gson();
            GsonConverterFactory factory = new GsonConverterFactory(gson);
            builder2.converterFactories.add(Objects.requireNonNull(factory, "factory == null"));
            h_2 factory2 = new h_2(null, false);
            builder2.callAdapterFactories.add(Objects.requireNonNull(factory2, "factory == null"));
            Call.Factory factory3 = (Call.Factory) Objects.requireNonNull(okHttpClient, "client == null");
            builder2.callFactory = Objects.requireNonNull(factory3, "factory == null");
            retrofit = builder2.build();
        }

    }


    /**
     * Only 200 responses are touched. The body is parsed as a JSON object and serialized again,
     * and the response is rebuilt around that text. A socket timeout is printed and null is
     * returned.
     */
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;
        try {
            response = chain.proceed(chain.request());
            if (response.code == 200) {
                try {
                    JSONObject json = new JSONObject(response.body.string());
                    String jsonStr = json.toString();
                    printMsg("" + jsonStr);
                    // string() has consumed the original body, so a new body with the same content
                    // type has to carry the text on.
                    ResponseBody body = ResponseBody.create(response.body.contentType(), jsonStr);
                    // Rebuild the response around the re-serialized body
                    Request request = response.request;
                    Protocol protocol = response.protocol;
                    int code = response.code;
                    String message = response.message;
                    Handshake handshake = response.handshake;
                    Headers.Builder headersBuilder = response.headers.newBuilder();
                    Response networkResponse = response.networkResponse;
                    Response cacheResponse = response.cacheResponse;
                    Response priorResponse = response.priorResponse;
                    long sentRequestAtMillis = response.sentRequestAtMillis;
                    long receivedResponseAtMillis = response.receivedResponseAtMillis;
                    Exchange exchange = response.exchange;
                    // Same checks Response.Builder.build applies before creating a response.
                    if (code < 0) {
                        throw new IllegalStateException("code < 0: " + code);
                    }
                    if (request == null) {
                        throw new IllegalStateException("request == null");
                    }
                    if (protocol == null) {
                        throw new IllegalStateException("protocol == null");
                    }
                    if (message == null) {
                        throw new IllegalStateException("message == null");
                    }
                    response = new Response(request, protocol, message, code, handshake, headersBuilder.build(), body,
                            networkResponse, cacheResponse, priorResponse, sentRequestAtMillis,
                            receivedResponseAtMillis, exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
        }

        return response;
    }

    /**
     * The activity is not used; every call returns the same shared instance.
     */
    public static RestClient getInstance(Activity activity) {
        return restClient;
    }

    // Walks the message in chunks of the maximum log line size
    private void printMsg(String msg) {
        int maxLogSize = 4050;
        // With the 4050 limit, a 9000-char message gives chunks [0,4050), [4050,8100) and
        // [8100,9000). An exact multiple, such as 8100, adds a last chunk that is empty.
        for (int i = 0; i <= msg.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > msg.length() ? msg.length() : end;
        }
    }


    /**
     * Creates a new service proxy on every call.
     */
    public APIService getService() {
        return retrofit.create(APIService.class);
    }

}
