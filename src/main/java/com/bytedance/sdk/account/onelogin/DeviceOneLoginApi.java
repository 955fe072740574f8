/*
 * Builds the device one-login request and turns its reply into an ApiUserResponse. create gets the
 * form fields from buildParams, adds the configured URL and common parameters, and wraps the
 * request in a new instance. parseResponse keeps the parsed account info, and saveResponse fills
 * loginParams with error fields; each also stores a JSON object in responseJson. buildResult hands
 * off to createResult, which copies either the account info or the error fields onto the response,
 * and onResult reports that response as an event.
 */
package com.bytedance.sdk.account.onelogin;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.AccountConfig;
import com.bytedance.sdk.account.api.model.ApiUserResponse;
import com.bytedance.sdk.account.data.LoginParams;
import com.bytedance.sdk.account.event.EventSender;
import com.bytedance.sdk.account.impl.AccountApiBase;
import com.bytedance.sdk.account.impl.AccountApiHelper;
import com.bytedance.sdk.account.onelogin.base.DeviceTaskBase;
import com.bytedance.sdk.account.request.ApiRequest;
import com.bytedance.sdk.account.request.RequestContext;
import com.bytedance.sdk.account.user.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Desc: 一键登录API
 */

public class DeviceOneLoginApi extends AccountApiBase<DeviceTaskBase, ApiUserResponse> {
    /**
     * 请求失败时解析出的错误信息
     */
    private LoginParams loginParams = new LoginParams();
    /**
     * Set only by parseResponse; createResult reads it only when success is true.
     */
    private AccountInfo loginInfo;
    /**
     * Written by both parseResponse (its jsonData) and saveResponse (its data), so it holds
     * whichever ran last; createResult attaches it to every response.
     */
    private JSONObject responseJson;

    /**
     * 上报一键登录结果事件
     */
    @Override
    public void onResult(ApiUserResponse apiResponse) {
        // Reports the finished response under the fixed event name passport_device_one_login, with
        // null as the last argument.
        EventSender.onEvent("passport_device_one_login", apiResponse, null);
    }

    @Override
    protected void parseResponse(JSONObject jsonData, JSONObject data) throws Exception {
        // The parser runs first, so if it throws, the method exits before responseJson is updated.
        loginInfo = AccountApiHelper.ResponseParser.parseAccountInfo(jsonData, data);
        responseJson = jsonData;
    }

    @Override
    protected void saveResponse(JSONObject jsonData, JSONObject data) {
        // Copies error details such as code, message, captcha and user token from the reply into
        // loginParams, which createResult reads on failure.
        AccountApiHelper.parseError(loginParams, jsonData, data);
        responseJson = data;
    }

    @Override
    protected ApiUserResponse buildResult(boolean success, RequestContext requestContext) {
        return createResult(success, requestContext);
    }

    /**
     * 成功时带回账号信息，失败时带回错误信息
     */
    protected ApiUserResponse createResult(boolean success, RequestContext requestContext) {
        // The second constructor argument is always 10037 here; only the success flag changes
        // between calls.
        ApiUserResponse apiResponse = new ApiUserResponse(success, 10037);
        if (success) {
            // On success only the account info is set; the error fields keep whatever the
            // constructor gave them.
            apiResponse.accountInfo = loginInfo;
        } else {
            // Every failure field comes from loginParams, so if saveResponse never ran they hold
            // the defaults of a fresh LoginParams.
            apiResponse.errorCode = loginParams.errorCode;
            apiResponse.errorMessage = loginParams.errorMessage;
            apiResponse.captcha = loginParams.captcha;
            apiResponse.alertText = loginParams.alertText;
            apiResponse.extra = loginParams.extra;
            apiResponse.confirmText = loginParams.confirmText;
            apiResponse.detailErrorCode = loginParams.detailErrorCode;
            apiResponse.setUserToken(loginParams.userToken);
            apiResponse.detailErrorMsg = loginParams.detailErrorMessage;
        }
        // Set after the branch, so success and failure responses both carry the raw JSON.
        apiResponse.jsonData = responseJson;
        return apiResponse;
    }

    public DeviceOneLoginApi(Context context, ApiRequest<DeviceTaskBase> apiRequest,
                             DeviceTaskBase callback) {
        super(context, apiRequest, callback);
    }

    /**
     * encrypted and mix_mode are always present; other keys are left out when their input is null
     * or empty. Example: userId "42", encrypted true, rest null gives {encrypted=1, mix_mode=1,
     * sec_user_id=42}.
     */
    private static Map<String, String> buildParams(String userId,
                                                   boolean encrypted,
                                                   String secretTicket,
                                                   Integer lastLoginWay,
                                                   Long lastLoginTime,
                                                   String lastLoginPlatform) {
        Map<String, String> params = new HashMap<>();
        params.put("encrypted", encrypted ? "1" : "0");
        params.put("mix_mode", "1");
        // With an empty or null userId, neither id key is sent, but encrypted is still sent.
        if (!TextUtils.isEmpty(userId)) {
            if (encrypted) {
                params.put("sec_user_id", userId);
            } else {
                params.put("user_id", userId);
            }
        }

        if (!TextUtils.isEmpty(secretTicket)) {
            // The ticket is sent only when it is non-empty.
            params.put("d_ticket", secretTicket);
        }

        // Null leaves the key out; a value such as 3 is sent as the string "3".
        if (lastLoginWay != null) {
            params.put("last_login_way", String.valueOf(lastLoginWay));
        }

        if (lastLoginTime != null) {
            params.put("last_login_time", String.valueOf(lastLoginTime));
        }

        if (!TextUtils.isEmpty(lastLoginPlatform)) {
            params.put("last_login_platform", lastLoginPlatform);
        }
        return params;
    }

    /**
     * @param userId             一键登录参数user_id，encrypted 为 true 时作为 sec_user_id
     * @param encrypted          一键登录参数encrypted
     * @param secretTicket       一键登录参数d_ticket
     * @param lastLoginWay       最后一次登录的方式
     * @param lastLoginTime      最后一次登录的时间
     * @param lastLoginPlatform  最后一次登录的平台
     * @param commonParamsPairs  公共参数
     * @param accountTaskBase    回调接口
     * @return DeviceOneLoginApi
     */
    public static DeviceOneLoginApi create(Context context,
                                           String userId,
                                           boolean encrypted,
                                           String secretTicket,
                                           Integer lastLoginWay,
                                           Long lastLoginTime,
                                           String lastLoginPlatform,
                                           Map<String, String> commonParamsPairs,
                                           DeviceTaskBase accountTaskBase) {
        Map<String, String> multiParams = buildParams(
                userId,
                encrypted,
                secretTicket,
                lastLoginWay,
                lastLoginTime,
                lastLoginPlatform
        );
        // Login parameters and common parameters go to the builder as two separate maps.
        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .url(AccountConfig.getDeviceOneLoginUrl())
                .parameters(multiParams, commonParamsPairs)
                .build();
        return new DeviceOneLoginApi(context, request, accountTaskBase);
    }
}
