/*
 * Declares the account request operations as overloads of request plus one updateUser. Each takes
 * a target URL and returns nothing, so its outcome reaches the caller only through the handler or
 * callback passed in. The handler's type parameter fixes the response class it receives.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.api.model.ApiUserResponse;
import com.ss.android.account.AccountRequestCallback;

import java.util.Map;

public interface AccountApi2 {

    void request(String apiUrl, String userName, String phone,
                 long emailCode, String email, Map params,
                 ApiResponseHandler<ApiUserResponse> handler);

    void request(String url, String userName, String vl, String extra,
                 boolean isMobile, boolean isLogin, Map params,
                 ApiResponseHandler<ApiUserResponse> handler);

    void updateUser(String url, String userSchema, String userValue,
                    long expires, Map params, ApiResponseHandler<ApiUserResponse> handler);

    /**
     * The only overload whose handler receives the base ApiResponse2 rather than ApiUserResponse.
     */
    void request(String url, ApiResponseHandler<ApiResponse2> handler);

    void request(String url, String userSchema, String userValue, long expires, Map params, ApiResponseHandler<ApiUserResponse> handler);

    /**
     * Unlike every other method here, it reports through an AccountRequestCallback instead of an
     * ApiResponseHandler.
     */
    void request(String url, String userSchema, String sessionKey, long flags, Map postData, AccountRequestCallback callback);
}
