package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.platform.a.b_2;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): the callback of one
 * platform's authorisation; a(bundle) with the granted code, a(error) when it fails.
 */
public abstract class a_2 {
    private final String platformName;

    public a_2(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public abstract void a(Bundle bundle);

    public abstract void a(b_2 error);
}
