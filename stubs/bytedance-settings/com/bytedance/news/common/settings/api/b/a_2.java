package com.bytedance.news.common.settings.api.b;

import android.content.Context;

/**
 * Stand-in for the maker's settings SDK: the switch of its "exposed" mode (settings applied only
 * when read); off in this build.
 */
public final class a_2 {
    private static final a_2 OFF = new a_2();

    public static a_2 a(Context context) {
        return OFF;
    }

    public boolean a() {
        return false;
    }
}
