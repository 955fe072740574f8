package com.ss.android;

import android.content.Context;

/**
 * Stand-in for the account SDK's host description (sign-in is not rebuilt), which the app fills
 * in and hands to AccountFeatureFlags.setHost: a() the passport host, b() the context, c() whether
 * the signed-in user is saved, d() a second switch, e() the check whether sign-in may be offered,
 * f() whether this is a test channel, g() the captcha verifier.
 */
public abstract class a_2 {
    public abstract String a();

    public abstract Context b();

    public abstract boolean c();

    public abstract boolean d();

    public abstract com.ss.android.account.c.a_2 e();

    public abstract boolean f();

    public abstract com.ss.android.account.a.b_2 g();
}
