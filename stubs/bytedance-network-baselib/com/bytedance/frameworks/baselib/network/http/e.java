package com.bytedance.frameworks.baselib.network.http;

import android.webkit.CookieManager;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's network base library (not served): adds the app's common request
 * parameters to a map. They come from the maker's app-log SDK, which is not part of this build, so
 * there are none to add. It keeps the share-cookie provider the network start hands it.
 */
public final class e {
    private static h shareCookieProvider;

    private e() {
    }

    public static void a(Map<String, String> params, boolean isApi) {
    }

    public static void a(h provider) {
        shareCookieProvider = provider;
    }

    /** The hosts that share cookies, and the shared cookie for a request to one of them. */
    public interface h {
        List<String> c(String url);

        List<String> a(CookieManager cookieManager, com.bytedance.frameworks.baselib.network.http.impl.a_2 cookieHandler, URI uri);
    }

    /** The common params a request's URL or headers get, and its outcome. */
    public interface b_2<T> {
        String a(String url, boolean addEncryptParam);

        void a(Map<String, String> headers, boolean addEncryptParam);

        String a(String url, boolean addEncryptParam, Object... args);

        Map<String, String> a(int reqHashCode);

        void a(String url, long statusCode, T metrics);

        void a(String url, Throwable e, long reqHashCode, T metrics);

        void a();
    }
}
