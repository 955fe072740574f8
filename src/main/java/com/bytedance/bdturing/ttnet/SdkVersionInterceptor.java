/*
 * Appends the SDK version header to every request that passes through this interceptor. The single
 * instance is handed to RetrofitUtils.a by TTNetUtils.registerSdkVersionInterceptor, and it keeps
 * one lazily built header map that is reused for all later requests.
 */
package com.bytedance.bdturing.ttnet;

import android.text.TextUtils;

import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.v;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SdkVersionInterceptor implements a_2 {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile SdkVersionInterceptor instance;

    private SdkVersionInterceptor() {
    }

    public static SdkVersionInterceptor getInstance() {
        if (instance == null) {
            synchronized (SdkVersionInterceptor.class) {
                if (instance == null) {
                    instance = new SdkVersionInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * cache headers
     */
    private Map<String, String> headers;

    /**
     * Creates the map on first use and puts the version entry back whenever it is missing or
     * empty, so each request gets that header.
     */
    private Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (TextUtils.isEmpty(headers.get("x-vc-bdturing-sdk-version"))) {
            headers.put("x-vc-bdturing-sdk-version", "3.6.1.cn");
        }
        return headers;
    }

    @Override
    public v a(a_2.a_3 chain) throws Exception {
        c_2 request = chain.a();
        LinkedList<b_2> headerList = new LinkedList<>();
        headerList.addAll(request.c());
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new b_2(entry.getKey(), entry.getValue()));
            }
        }
        request = request.k().a(headerList).a();
        return chain.a(request);
    }
}
