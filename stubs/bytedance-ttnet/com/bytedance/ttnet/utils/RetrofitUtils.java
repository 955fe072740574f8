package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.r;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the maker's network engine (not served): makes Retrofit instances that share the
 * interceptors added here and send with one okhttp client.
 *
 * The app's servers can't be had, so requests go to the server named by the setting
 * {@value #SERVER_URL_PROPERTY} (a JVM system property, else the environment variable
 * {@value #SERVER_URL_ENV}), e.g. http://localhost:8123: each request keeps its path and query
 * and takes that scheme, host and port. With no setting, a request goes to the URL it was built
 * with.
 */
public final class RetrofitUtils {
    public static final String SERVER_URL_PROPERTY = "ep.server.url";
    public static final String SERVER_URL_ENV = "EP_SERVER_URL";

    private static final List<a_2> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
            .build();

    private RetrofitUtils() {
    }

    private static Request toServer(Request request) {
        String setting = System.getProperty(SERVER_URL_PROPERTY, System.getenv(SERVER_URL_ENV));
        HttpUrl server = setting == null || setting.isEmpty() ? null : HttpUrl.parse(setting);
        if (server == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return request.newBuilder().url(url).build();
    }

    /** The client every call goes through (it applies the server setting). */
    public static OkHttpClient client() {
        return CLIENT;
    }

    public static r b(String baseUrl) {
        return new r(baseUrl, INTERCEPTORS, CLIENT);
    }

    public static <T> T b(String baseUrl, Class<T> service) {
        return a(baseUrl, service);
    }

    public static <T> T a(String baseUrl, Class<T> service) {
        return b(baseUrl).a(service);
    }

    public static <T> T createService(String baseUrl, Class<T> service) {
        return b(baseUrl).a(service);
    }

    /** Adds an interceptor to every call made from here on; interceptors run in the order added. */
    public static void addInterceptor(a_2 interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static void a(a_2 interceptor) {
        addInterceptor(interceptor);
    }

    /**
     * A retrofit for the base url with the shared interceptors, then the given ones, the given
     * converter factory and call adapter factory (each may be null).
     */
    public static r a(String baseUrl, List<a_2> interceptors, com.bytedance.retrofit2.f.a_2 converterFactory,
                      com.bytedance.retrofit2.c_2.a_2 callAdapterFactory) {
        r.a_2 builder = new r.a_2().a(baseUrl);
        for (a_2 interceptor : INTERCEPTORS) {
            builder.a(interceptor);
        }
        if (interceptors != null) {
            for (a_2 interceptor : interceptors) {
                builder.a(interceptor);
            }
        }
        if (converterFactory != null) {
            builder.a(converterFactory);
        }
        if (callAdapterFactory != null) {
            builder.a(callAdapterFactory);
        }
        return builder.a();
    }
}
