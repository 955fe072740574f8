/*
 * Each object runs its request once through the interceptor chain; a second execute throws, and
 * d() makes a fresh copy with the same request for another try. enqueue runs execute on a shared
 * pool of daemon threads and posts the answer or the failure to the main looper. b() cancels only
 * an okhttp call that has already been sent, so a cancel before sending does nothing.
 */
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.c.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A call of a service method. The interceptors run in order around the last hop, which sends the
 * request with okhttp, throws HttpResponseException for a status outside 2xx, and converts the
 * body; so an interceptor sees the converted answer.
 */
final class HttpCall<T> implements b_2<T> {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "retrofit-call");
        thread.setDaemon(true);
        return thread;
    });

    private final ServiceMethod method;
    private final c_2 request;
    private final int maxLength;
    private final AtomicBoolean executed = new AtomicBoolean();
    private volatile okhttp3.Call wire;

    HttpCall(ServiceMethod method, c_2 request, int maxLength) {
        this.method = method;
        this.request = request;
        this.maxLength = maxLength;
    }

    @Override
    public b_2<T> d() {
        return new HttpCall<>(method, request, maxLength);
    }

    @Override
    public c_2 g() {
        return request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public v<T> execute() throws Exception {
        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }
        List<a_2> interceptors = new ArrayList<>(method.retrofit.interceptors);
        return (v<T>) new Chain(interceptors, 0, request).a(request);
    }

    @Override
    public v<T> a() throws Exception {
        return execute();
    }

    @Override
    public void enqueue(e<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            try {
                v<T> response = execute();
                main.post(() -> callback.onResponse(this, response));
            } catch (Throwable t) {
                main.post(() -> callback.onFailure(this, t));
            }
        });
    }

    @Override
    public void a(e<T> callback) {
        enqueue(callback);
    }

    @Override
    public void b() {
        okhttp3.Call call = wire;
        if (call != null) {
            call.cancel();
        }
    }

    private v<Object> send(c_2 request) throws Exception {
        Request.Builder builder = new Request.Builder().url(request.b()).method(request.a(), request.body());
        for (com.bytedance.retrofit2.b.b_2 header : request.c()) {
            builder.addHeader(header.a(), header.b());
        }
        wire = method.retrofit.client.newCall(builder.build());
        Response response = wire.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new HttpResponseException(response.code(), response.message());
        }
        List<com.bytedance.retrofit2.b.b_2> headers = new ArrayList<>();
        Headers raw = response.headers();
        for (int i = 0; i < raw.size(); i++) {
            headers.add(new com.bytedance.retrofit2.b.b_2(raw.name(i), raw.value(i)));
        }
        Object body = method.convert(response.body(), maxLength);
        return new v<>(response.code(), headers, body);
    }

    private final class Chain implements a_2.a_3 {
        private final List<a_2> interceptors;
        private final int index;
        private final c_2 request;

        Chain(List<a_2> interceptors, int index, c_2 request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public c_2 a() {
            return request;
        }

        @Override
        public v a(c_2 request) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).a(new Chain(interceptors, index + 1, request));
            }
            return send(request);
        }
    }
}
