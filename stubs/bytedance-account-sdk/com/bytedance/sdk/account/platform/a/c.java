package com.bytedance.sdk.account.platform.a;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.api.e;

/**
 * Stand-in for the maker's carrier one-click sign-in SDK (sign-in is not rebuilt): the registry of
 * its APIs. No carrier is on this machine: the carrier sign-in API refuses every request
 * ("-2", not supported); other APIs are not registered (null).
 */
public final class c {
    public static final int ERROR_NO_CARRIER = -2;
    public static final String MESSAGE_NO_CARRIER = "not support operator";

    private static final e CARRIER = callback -> {
        g error = new g();
        error.c = String.valueOf(ERROR_NO_CARRIER);
        error.d = MESSAGE_NO_CARRIER;
        error.g = ERROR_NO_CARRIER;
        error.i = MESSAGE_NO_CARRIER;
        new Handler(Looper.getMainLooper()).post(() -> callback.b(error));
    };

    private c() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> api) {
        return api == e.class ? (T) CARRIER : null;
    }
}
