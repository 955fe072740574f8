package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.core.AuthListener;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): carrier one-click
 * sign-in: the SIM's carrier and the masked phone number it vouches for.
 */
public interface CarrierLoginPlatform {
    String getCarrier();

    void getPhoneInfo(AuthListener listener);
}
