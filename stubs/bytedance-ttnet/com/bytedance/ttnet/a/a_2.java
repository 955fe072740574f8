package com.bytedance.ttnet.a;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the maker's network stack (not served): the share-cookie host lists its config
 * server sends per domain; there is no such server here, so none is stored.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    public List<String> c(String shareCookieDomain) {
        return null;
    }
}
