package com.bytedance.retrofit2;

import com.bytedance.retrofit2.c.a_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * Stand-in for the maker's retrofit fork (not served): a(service) makes an implementation of a
 * service interface whose methods build their request from the annotations in
 * com.bytedance.retrofit2.http, run it through the interceptors and send it with okhttp.
 * Methods return Call/b_2 (or an Rx Single of the body); bodies convert to String, a raw d.h, or
 * any other type from JSON with gson.
 */
public class r {
    final HttpUrl baseUrl;
    final List<a_2> interceptors;
    final okhttp3.Call.Factory client;
    private final Map<Method, ServiceMethod> methods = new ConcurrentHashMap<>();

    /**
     * @param interceptors read at each call, so interceptors added to the list later take part
     */
    public r(String baseUrl, List<a_2> interceptors, okhttp3.Call.Factory client) {
        this.baseUrl = HttpUrl.get(baseUrl);
        this.interceptors = interceptors;
        this.client = client;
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
}
