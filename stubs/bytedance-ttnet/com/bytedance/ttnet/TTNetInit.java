package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.baselib.network.http.e;

/**
 * Stand-in for the maker's network stack (not served): its Cronet kernel and network-quality
 * estimator are not part of this build, so the effective connection type is always unknown (0),
 * and the start keeps what it is handed (the depend, the params processor, the request listener)
 * while requests go through okhttp.
 */
public final class TTNetInit {
    private static TTNetDepend depend;
    private static long firstRequestWaitTime;
    private static Context context;
    private static e.b_2<?> paramsProcessor;
    private static HttpConfig.RequestListener<?> requestListener;

    private TTNetInit() {
    }

    public static int getEffectiveConnectionType() {
        return 0;
    }

    public static void setTTNetDepend(TTNetDepend ttNetDepend) {
        depend = ttNetDepend;
    }

    public static void setFirstRequestWaitTime(long waitTime) {
        firstRequestWaitTime = waitTime;
    }

    /** There is no Cronet kernel to load. */
    public static void preInitCronetKernel() {
    }

    public static void tryInitTTNet(Context ctx, Application application, e.b_2<?> processor,
            HttpConfig.RequestListener<?> listener, HttpConfig.HostListProvider hostListProvider,
            boolean mainProcess) {
        context = ctx;
        paramsProcessor = processor;
        requestListener = listener;
    }
}
