package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.model.f;
import com.bytedance.sdk.account.d_2;
import com.ss.android.account.g;

import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): sign-in and bind with a
 * third-party platform's authorisation code.
 */
public interface j {
    /** Signs in with the platform's code. */
    void a(String platformId, String platformName, String authCode, long expiresIn, Map<String, String> extra,
           d_2<f> callback);

    /** Signs in with the platform's code and the given request parameters. */
    void a(String platformId, String platformName, String authCode, String profileKey, boolean isMobile,
           boolean isLogin, Map<String, String> params, d_2<f> callback);

    /** Binds the platform's account to the signed-in user. */
    void a(String platformId, String platformName, String authCode, long expiresIn, Map<String, String> extra,
           g callback);

    /** Calls a platform's passport path (the change-phone check's verify) with the given parameters. */
    void a(String path, Map<String, String> params, com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.d.e> callback);
}
