package com.bytedance.sdk.account.platform.a;

import android.app.Activity;

import com.bytedance.sdk.account.platform.a_2;
import com.bytedance.sdk.account.platform.api.d;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): the registry of the
 * platforms' authorisation APIs. No platform can be reached here: the Douyin API it hands out
 * answers every request with an authorisation error, and other APIs are not registered (null).
 */
public final class c_2 {
    /** The error code and message of a refused authorisation. */
    public static final String ERROR_NO_PLATFORM = "-1";
    public static final String MESSAGE_NO_PLATFORM = "无法连接授权平台";

    private static final d DOUYIN = new d() {
        @Override
        public boolean a(Activity activity, h request, a_2 callback) {
            b_2 error = new b_2();
            error.c = ERROR_NO_PLATFORM;
            error.d = MESSAGE_NO_PLATFORM;
            callback.a(error);
            return true;
        }
    };

    private c_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> api) {
        return api == d.class ? (T) DOUYIN : null;
    }
}
