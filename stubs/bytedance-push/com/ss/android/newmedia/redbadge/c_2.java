package com.ss.android.newmedia.redbadge;

import android.content.Context;

/**
 * Stand-in for the maker's push SDK's red badge (not served), under the short name the app
 * imports: told when the app comes to the front (a()) and goes to the back (b()). The SDK pulls
 * the badge's number from its server while the app is in the back; that pull is not rebuilt, so
 * both only take the word.
 */
public final class c_2 {
    private static volatile c_2 instance;

    private c_2() {
    }

    public static c_2 a(Context context) {
        if (instance == null) {
            synchronized (c_2.class) {
                if (instance == null) {
                    instance = new c_2();
                }
            }
        }
        return instance;
    }

    public void a() {
    }

    public void b() {
    }
}
