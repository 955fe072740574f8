/*
 * Declares two requests: one reports user info through a UserInfoCallback, the other sends
 * parameters and reports an ApiLoginResponse.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.handler.UserInfoCallback;
import com.bytedance.sdk.account.api.model.ApiLoginResponse;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;

import java.util.Map;

public interface ApiCallbacks {
    void request(String url, UserInfoCallback callback);
    void request(String CertApiUrl, Map params, ApiResponseHandler<ApiLoginResponse> callback);
}
