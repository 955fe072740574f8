package com.bytedance.news.common.settings.a;

import android.content.Context;

/** Stand-in for the maker's settings SDK: the application context its stores use. */
public final class a_2 {
    private static volatile Context context;

    private a_2() {
    }

    public static void a(Context value) {
        if (value != null) {
            context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
        }
    }

    public static Context b() {
        return context;
    }
}
