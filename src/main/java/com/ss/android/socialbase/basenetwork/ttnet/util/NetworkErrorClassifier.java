package com.ss.android.socialbase.basenetwork.ttnet.util;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;

/**
 * The status a failed request is reported with: the server's status for an HTTP error answer,
 * else 1 (no answer).
 */
public final class NetworkErrorClassifier {
    private NetworkErrorClassifier() {
    }

    public static int classify(Throwable throwable, String[] remoteIp) {
        if (throwable instanceof HttpResponseException) {
            return ((HttpResponseException) throwable).getStatusCode();
        }
        return 1;
    }
}
