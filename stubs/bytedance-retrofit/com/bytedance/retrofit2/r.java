package com.bytedance.retrofit2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;

/**
 * Stand-in for the maker's retrofit fork (not served): a(service) makes an implementation of a
 * service interface whose methods build their request from the annotations in
 * com.bytedance.retrofit2.http, run it through the interceptors and send it with okhttp.
 * Methods return Call/b_2 (or an Rx Single of the body), or what a call adapter factory (c_2.a_2)
 * makes of the call; bodies convert with the first converter factory (f.a_2) that takes their
 * type, else to String, a raw d.h, or any other type from JSON with gson. The builder a_2 makes
 * one with its own interceptors, client and factories.
 */
public class r {
    final HttpUrl baseUrl;
    final List<com.bytedance.retrofit2.c.a_2> interceptors;
    final okhttp3.Call.Factory client;
    final List<com.bytedance.retrofit2.c_2.a_2> callAdapterFactories;
    final List<com.bytedance.retrofit2.f.a_2> converterFactories;
    private final Map<Method, ServiceMethod> methods = new ConcurrentHashMap<>();

    /**
     * @param interceptors read at each call, so interceptors added to the list later take part
     */
    public r(String baseUrl, List<com.bytedance.retrofit2.c.a_2> interceptors, okhttp3.Call.Factory client) {
        this(baseUrl, interceptors, client, Collections.emptyList(), Collections.emptyList());
    }

    r(String baseUrl, List<com.bytedance.retrofit2.c.a_2> interceptors, okhttp3.Call.Factory client,
      List<com.bytedance.retrofit2.c_2.a_2> callAdapterFactories, List<com.bytedance.retrofit2.f.a_2> converterFactories) {
        this.baseUrl = HttpUrl.get(baseUrl);
        this.interceptors = interceptors;
        this.client = client;
        this.callAdapterFactories = callAdapterFactories;
        this.converterFactories = converterFactories;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(final Class<T> service) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            ServiceMethod serviceMethod = methods.computeIfAbsent(method, m -> new ServiceMethod(this, m));
            return serviceMethod.invoke(args == null ? new Object[0] : args);
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    /** Builder: a(baseUrl), a(client provider), a(interceptor), a(executor), a(call adapter factory), a(converter factory), then a(). */
    public static class a_2 {
        private String baseUrl;
        private com.bytedance.retrofit2.b.a_2.a_3 clientProvider;
        private Executor executor;
        private final List<com.bytedance.retrofit2.c.a_2> interceptors = new CopyOnWriteArrayList<>();
        private final List<com.bytedance.retrofit2.c_2.a_2> callAdapterFactories = new ArrayList<>();
        private final List<com.bytedance.retrofit2.f.a_2> converterFactories = new ArrayList<>();

        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Where the HTTP client comes from; asked once when the retrofit is built. */
        public a_2 a(com.bytedance.retrofit2.b.a_2.a_3 clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        public a_2 a(com.bytedance.retrofit2.c.a_2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** The executor of asynchronous calls (calls here run on their own workers). */
        public a_2 a(Executor executor) {
            this.executor = executor;
            return this;
        }

        public a_2 a(com.bytedance.retrofit2.c_2.a_2 factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public a_2 a(com.bytedance.retrofit2.f.a_2 factory) {
            converterFactories.add(factory);
            return this;
        }

        public r a() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            okhttp3.Call.Factory client = clientProvider == null ? null : clientProvider.a().a();
            if (client == null) {
                client = com.bytedance.ttnet.utils.RetrofitUtils.client();
            }
            return new r(baseUrl, interceptors, client, new ArrayList<>(callAdapterFactories), new ArrayList<>(converterFactories));
        }
    }
}
