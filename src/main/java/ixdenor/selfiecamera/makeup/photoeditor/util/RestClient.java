package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import converter.gson.GsonConverterFactory;

import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;

/**
 * Single shared client. The Retrofit instance is static and built only once, by the first
 * constructor call, so its OkHttpClient comes from that first call.
 */
public class RestClient {
    public static Retrofit retrofit;
    public static final RestClient restClient = new RestClient();

    public RestClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each of the three builder timeouts is 2 minutes.
        builder.connectTimeout(2L, TimeUnit.MINUTES);
        builder.readTimeout(2L, TimeUnit.MINUTES);
        builder.writeTimeout(2L, TimeUnit.MINUTES);
        // Added before the logging interceptor, so it wraps it: the logged body is the one
        // received, before it is re-serialized here.
        builder.addInterceptor(this::intercept);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient okHttpClient = builder.build();
        // Later instances still build an OkHttpClient, but Retrofit keeps the client from the
        // first build.
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(BaseUrl.resolve("https://www.instagram.com/"));
            Gson gson = new Gson();
            GsonConverterFactory factory = new GsonConverterFactory(gson);
            retrofitBuilder.addConverterFactory(factory);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(okHttpClient);
            retrofit = retrofitBuilder.build();
        }

    }


    /**
     * Only 200 responses are touched. A JSON object body is parsed and serialized again, and the
     * response is rebuilt around that text; any other body is left as it came. A socket timeout
     * is printed and thrown on to the caller.
     */
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;
        try {
            response = chain.proceed(chain.request());
            if (response.code() == 200) {
                try {
                    // peekBody reads a copy, so the body is still whole for Retrofit when it is
                    // not a JSON object.
                    JSONObject json = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
                    String jsonStr = json.toString();
                    printMsg(jsonStr);
                    // A new body with the same content type carries the text on.
                    ResponseBody body = ResponseBody.create(response.body().contentType(), jsonStr);
                    response.body().close();
                    // Rebuild the response around the re-serialized body
                    response = response.newBuilder().body(body).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            throw ex;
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
