package com.ss.android.account.a;

import android.content.Context;

/**
 * Stand-in for the account SDK's captcha verifier (sign-in is not rebuilt): a(context) tells
 * whether a captcha can be shown, a(type, url, callback) shows one and reports the outcome.
 */
public interface b_2 {
    boolean a(Context context);

    void a(int type, String url, a_2 callback);

    /** The outcome of one captcha: a() passed, b() not passed. */
    interface a_2 {
        void a();

        void b();
    }
}
