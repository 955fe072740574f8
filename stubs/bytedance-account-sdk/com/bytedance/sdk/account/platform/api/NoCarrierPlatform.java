package com.bytedance.sdk.account.platform.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.core.AuthListener;
import com.bytedance.sdk.account.platform.core.LoginErrorResponse;

/**
 * Stand-in for the maker's carrier one-click sign-in (sign-in is not rebuilt): no carrier is on
 * this machine, so there is no carrier and every request fails ("-2", not supported).
 */
public final class NoCarrierPlatform implements CarrierLoginPlatform {
    @Override
    public String getCarrier() {
        return "";
    }

    @Override
    public void getPhoneInfo(AuthListener listener) {
        LoginErrorResponse error = new LoginErrorResponse();
        error.platformErrorCode = "-2";
        error.platformErrorMsg = "not support operator";
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
