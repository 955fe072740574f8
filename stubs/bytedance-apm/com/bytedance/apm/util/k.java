package com.bytedance.apm.util;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;

/** Stand-in for part of the maker's APM SDK, which is not served: the connection's type, as the common utility reads it. */
public final class k {
    private k() {
    }

    public static NetworkUtils.NetworkType a(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
