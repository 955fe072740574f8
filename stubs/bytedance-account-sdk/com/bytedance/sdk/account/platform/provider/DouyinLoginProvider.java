package com.bytedance.sdk.account.platform.provider;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.api.AuthorizeApi;
import com.bytedance.sdk.account.platform.core.LoginErrorResponse;

/**
 * Stand-in for the maker's Douyin sign-in SDK (sign-in is not rebuilt): the app's client key for
 * Douyin's authorisation. Douyin is not on this machine: its authorisation API answers every
 * request with an error.
 */
public final class DouyinLoginProvider {
    public static final String ERROR_NO_PLATFORM = "-1";

    private final String clientKey;

    public DouyinLoginProvider(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientKey() {
        return clientKey;
    }

    /** The authorisation API this provider registers. */
    public AuthorizeApi authorizeApi() {
        return (activity, request, callback) -> {
            LoginErrorResponse error = new LoginErrorResponse();
            error.platformErrorCode = ERROR_NO_PLATFORM;
            error.platformErrorMsg = "无法连接授权平台";
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
            return true;
        };
    }
}
