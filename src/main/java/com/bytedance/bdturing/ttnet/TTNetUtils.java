/*
 * Wires the verification SDK into the TTNet stack through three interceptors and handlers
 * registered with the library. It also runs plain GET and POST requests for TTNetHttpClient. Each
 * request builds a fresh INetworkApi for its URL, converts the header map to a list, and reads the
 * body only on a 200. Every failure is turned into an empty byte array.
 */
package com.bytedance.bdturing.ttnet;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.bdturing.ResultCallback;
import com.bytedance.bdturing.VerifyManager;
import com.bytedance.bdturing.verify.params.TokenVerifyTask;
import com.bytedance.bdturing.verify.params.VerifyParams;
import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.frameworks.baselib.network.http.g;
import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.d.i;
import com.bytedance.retrofit2.v;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class TTNetUtils {
    public static void registerSdkVersionInterceptor() {
        RetrofitUtils.a(SdkVersionInterceptor.getInstance());
    }

    public static void registerLoginVerifyHandler() {
        // The registered handler runs with a response's headers and blocks its thread while a
        // token verification shown through VerifyManager completes. It then reports in g whether
        // an error occurred, along with any headers to apply.
        e.a(new e.k() {
            @Override
            public g a(Map<String, List<String>> headers) {
                // One-element array so the anonymous callback can set the flag; a captured local
                // has to stay effectively final.
                final boolean[] hasError = {false};
                final Map responseHeaders = new HashMap<>();
                final CountDownLatch latch = new CountDownLatch(1);
                // Without a bdturing-verify header the handler returns straight away with no error
                // and an empty header map.
                if (headers.containsKey("bdturing-verify")) {
                    VerifyParams params;
                    List<String> verifyHeaders = headers.get("bdturing-verify");
                    if (verifyHeaders == null || verifyHeaders.size() < 1) {
                        return new g(hasError[0], responseHeaders);
                    }
                    // Only the first value is used; any further bdturing-verify values are
                    // ignored.
                    String verifyValue = verifyHeaders.get(0);
                    params = new TokenVerifyTask(verifyValue);
                    Activity activity = null;
                    // With no activity provider, verify is called with a null activity.
                    if (VerifyManager.getInstance().getActivityProvider() != null) {
                        activity = VerifyManager.getInstance().getActivityProvider().getTopActivity();
                    }
                    params.setMode(0);
                    VerifyManager.getInstance().verify(activity, params, new ResultCallback() {
                        @Override
                        public void handleResult(int i, JSONObject jsonObject) {
                            // Success only releases the latch; hasError stays false and no headers
                            // are added.
                            latch.countDown();
                        }

                        @Override
                        public void handleError(int i, JSONObject jsonObject) {
                            hasError[0] = true;
                            // An X-Tt-Token is copied into the returned headers only on the error
                            // path, and only when it is non-empty.
                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("X-Tt-Token"))) {
                                responseHeaders.put("X-Tt-Token", jsonObject.optString("X-Tt-Token"));
                            }
                            latch.countDown();
                        }
                    });
                    // block until the verification reports back
                    try {
                        // There is no timeout, so the calling thread waits until one of the two
                        // callbacks runs or the thread is interrupted.
                        latch.await();
                    } catch (InterruptedException e) {
                        // On interrupt the result is reported as an error, with the headers as
                        // they stand at that moment.
                        e.printStackTrace();
                        hasError[0] = true;
                        // Restores the interrupt flag that InterruptedException cleared, so
                        // callers further up can still see it.
                        Thread.currentThread().interrupt();
                    }
                }
                return new g(hasError[0], responseHeaders);
            }
        });
    }

    public static void registerBypassHeaderInterceptor() {
        // The map is built once per registration and shared by every request the interceptor
        // handles. Each call to this method registers another interceptor.
        final Map<String, String> headers = new HashMap<>();
        headers.put("x-tt-bypass-bdturing", "1");
        RetrofitUtils.a(new a_2() {

            @Override
            public v a(a_2.a_3 chain) throws Exception {
                c_2 request = chain.a();
                LinkedList<b_2> headerList = new LinkedList<>();
                // Existing headers are kept, and x-tt-bypass-bdturing: 1 is appended after them.
                headerList.addAll(request.c());
                for (String key : headers.keySet()) {
                    headerList.add(new b_2(key, headers.get(key)));
                }
                request = request.k().a(headerList).a();
                return chain.a(request);
            }
        });
    }

    /**
     * Called afresh for every request, with the request's full URL passed to RetrofitUtils.b.
     */
    private static INetworkApi createNetworkApi(String url) {
        return RetrofitUtils.b(url).a(INetworkApi.class);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An empty stream gives an empty
     * array.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        while (true) {
            bytesRead = in.read(buffer);
            if (bytesRead == -1) break;
            bos.write(buffer, 0, bytesRead);
        }
        return bos.toByteArray();
    }

    /**
     * A null map gives an empty list, which is how TTNetHttpClient callers with no headers are
     * handled.
     */
    private static List<b_2> toHeaderList(Map<String, String> headers) {
        List<b_2> headerList = new LinkedList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new b_2(entry.getKey(), entry.getValue()));
            }
        }
        return headerList;
    }

    /**
     * tmp is not read. TTNetHttpClient passes null for params, so no query map is added.
     */
    public static byte[] httpGet(String url, String tmp, Map<String, String> params, Map<String, String> headers) {
        List<b_2> headerList = toHeaderList(headers);
        INetworkApi api = createNetworkApi(url);
        com.bytedance.retrofit2.b_2<h> call = api.doGet(true, url, params, headerList);
        try {
            v<h> response = call.a();
            // Only a response whose b() is 200 has its body read. Any other value falls through to
            // the empty array.
            if (response.b() == 200) {
                h body = response.e();
                InputStream in = body.G_();
                try {
                    return readStream(in);
                } finally {
                    // Closing in finally releases the stream even when readStream throws, and that
                    // exception is then swallowed by the outer catch.
                    in.close();
                }
            }
        } catch (Exception e) {

        }

        // Also returned when any exception is thrown, so callers cannot tell a failure from a 200
        // with an empty body.
        return new byte[0];
    }

    public static byte[] httpPost(String url, String tmp, Map<String, String> params, final byte[] body, Map<String, String> headers) {
        List<b_2> headerList = toHeaderList(headers);
        INetworkApi api = createNetworkApi(url);
        // The anonymous i sends the given array as-is: c() reports body.length, for example 512
        // for a 512-byte array, and a(OutputStream) writes all of it in one call. The three String
        // methods return null.
        com.bytedance.retrofit2.b_2<h> call = api.doPost(url, params, new i() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public String b() {
                return null;
            }

            @Override
            public long c() {
                return body.length;
            }

            @Override
            public void a(OutputStream output) throws IOException {
                output.write(body);
            }

            @Override
            public String d() {
                return null;
            }
        }, headerList);
        try {
            v<h> response = call.a();
            // Same handling as httpGet: the body is read only on 200, and the stream is closed in
            // finally.
            if (response.b() == 200) {
                h responseBody = response.e();
                InputStream in = responseBody.G_();
                try {
                    return readStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {

        }


        // Returned for a non-200 response, for any exception, and for a 200 with an empty body
        // alike.
        return new byte[0];
    }
}
