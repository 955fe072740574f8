package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.platform.core.LoginErrorResponse;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): the callback of one
 * platform's authorisation: onSuccess with the granted code, onError when it fails.
 */
public abstract class AuthCallback {
    private final String platformName;

    public AuthCallback(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public abstract void onSuccess(Bundle bundle);

    public abstract void onError(LoginErrorResponse response);
}
