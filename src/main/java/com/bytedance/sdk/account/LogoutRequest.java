/*
 * Sends a logout request and turns its result into an ApiLoginResponse. create builds the
 * ApiRequest from the logout URL, the logout_from value and extra parameters. onStatusSuccess and
 * onStatusError write into a per-request LoginParams, and buildResponse reads that state. So the
 * response carries real session or error fields only after one of those hooks has run. Success
 * responses get the session key, failures get the error code and message, and both record the
 * logout source. onSendEvent reports the response as a passport_logout monitoring event.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import com.bytedance.sdk.account.api.ApiUrls;
import com.bytedance.sdk.account.api.model.ApiLoginResponse;
import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.impl.AccountApiBase;
import com.bytedance.sdk.account.impl.AccountApiHelper;
import com.bytedance.sdk.account.monitor.AccountMonitorUtil;
import com.bytedance.sdk.account.params.LoginParams;
import com.bytedance.sdk.account.request.ApiRequest;
import com.bytedance.sdk.account.request.RequestContext;

import java.util.Map;

import org.json.JSONObject;

/**
 * 退出登录
 */
public class LogoutRequest extends AccountApiBase {
    /**
     * Shared state between the status hooks, which write the session key or error fields, and
     * createRequest, which reads them.
     */
    private LoginParams config;
    private String logoutFrom;

    @Override
    public void onSendEvent(ApiResponse2 response) {
        this.logout((ApiLoginResponse) response);
    }

    public void logout(ApiLoginResponse response) {
        AccountMonitorUtil.onEvent("passport_logout", null, null, response, this.apiRequest);
    }

    @Override
    protected ApiResponse2 buildResponse(boolean success, RequestContext requestContext) {
        return this.createRequest(success, requestContext);
    }

    @Override
    protected void onStatusSuccess(JSONObject jsonObj, JSONObject extraJsonObject) throws Exception {
        // optString returns a default instead of throwing when session_key is missing, so a
        // success without it still builds a response.
        this.config.sessionKey = jsonObj.optString("session_key");
    }

    @Override
    protected void onStatusError(JSONObject jsonObject, JSONObject extraJsonObject) {
        AccountApiHelper.parseError(this.config, jsonObject, extraJsonObject);
    }

    protected ApiLoginResponse createRequest(boolean success, RequestContext requestContext) {
        ApiLoginResponse response = new ApiLoginResponse(success, 10001);
        if (success) {
            response.setSessionKey(this.config.sessionKey);
        } else {
            // On failure no session key is set. The code and message are read from config, which
            // onStatusError passed to AccountApiHelper.parseError.
            response.error = this.config.errorCode;
            response.errorMsg = this.config.errorMsg;
        }

        // This is set on both branches, so success and failure responses both carry the source
        // given to create.
        response.logoutFrom = this.logoutFrom;
        return response;
    }

    private LogoutRequest(Context context, ApiRequest request, String logoutFrom, ApiResponseHandler<ApiLoginResponse> callback) {
        super(context, request, callback);
        this.config = new LoginParams();
        this.logoutFrom = logoutFrom;
    }

    public static LogoutRequest create(Context context, String from, Map paramsMap, ApiResponseHandler<ApiLoginResponse> handler) {
        // The value of from is sent as the logout_from parameter, paramsMap is added after it, and
        // from is also kept on the instance for the response.
        ApiRequest request = (new ApiRequest.ApiRequestBuilder()).url(ApiUrls.getLogoutUrl()).parameter("logout_from", from).parameters(paramsMap).build();
        return new LogoutRequest(context, request, from, handler);
    }
}
