package com.bytedance.sdk.account.platform;

import android.content.Context;

import com.bytedance.sdk.account.api.d.h;
import com.bytedance.sdk.account.platform.a.b;

/**
 * Stand-in for the maker's carrier one-click sign-in SDK (sign-in is not rebuilt): the callback of
 * a carrier sign-in; a(response) signed in, b(error) refused.
 */
public abstract class k {
    protected final Context context;

    public k(Context context) {
        this.context = context;
    }

    public abstract void a(h response);

    public abstract void b(b error);
}
