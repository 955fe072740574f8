package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.AccountApi2;
import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.api.model.ApiUserResponse;
import com.ss.android.account.AccountRequestCallback;

import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the third-party platforms'
 * account API (sign-in, bind and user updates with another app's authorisation). No other app
 * is on this machine: every request is refused.
 */
public final class AccountPlatformApiImpl implements AccountApi2 {
    private static final AccountPlatformApiImpl INSTANCE = new AccountPlatformApiImpl();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static AccountApi2 getInstance() {
        return INSTANCE;
    }

    private static <R extends ApiResponse2> void refuse(ApiResponseHandler<R> handler, R response) {
        response.errorCode = AccountV3ApiImpl.ERROR_NOT_HERE;
        response.errorMessage = AccountV3ApiImpl.MESSAGE_NOT_HERE;
        if (handler != null) {
            MAIN.post(() -> handler.deliver(response));
        }
    }

    @Override
    public void request(String apiUrl, String userName, String phone, long emailCode, String email, Map params,
                        ApiResponseHandler<ApiUserResponse> handler) {
        refuse(handler, new ApiUserResponse(false, 0));
    }

    @Override
    public void request(String url, String userName, String vl, String extra, boolean isMobile, boolean isLogin,
                        Map params, ApiResponseHandler<ApiUserResponse> handler) {
        refuse(handler, new ApiUserResponse(false, 0));
    }

    @Override
    public void updateUser(String url, String userSchema, String userValue, long expires, Map params,
                           ApiResponseHandler<ApiUserResponse> handler) {
        refuse(handler, new ApiUserResponse(false, 0));
    }

    @Override
    public void request(String url, ApiResponseHandler<ApiResponse2> handler) {
        refuse(handler, new ApiResponse2(false, 0));
    }

    @Override
    public void request(String url, String userSchema, String userValue, long expires, Map params,
                        ApiResponseHandler<ApiUserResponse> handler) {
        refuse(handler, new ApiUserResponse(false, 0));
    }

    @Override
    public void request(String url, String userSchema, String sessionKey, long flags, Map postData,
                        AccountRequestCallback callback) {
    }
}
