package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.ApiRequester;
import com.bytedance.sdk.account.api.handler.AccountCallback;
import com.bytedance.sdk.account.api.handler.DataCallback;
import com.bytedance.sdk.account.api.handler.LoginCallback;
import com.bytedance.sdk.account.api.handler.LogoutCallback;
import com.bytedance.sdk.account.api.handler.StatusCallback;
import com.bytedance.sdk.account.api.handler.TokenCallback;
import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiUserResponse;
import com.bytedance.sdk.account.api.response.AccountResponse;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.api.response.LoginResponse;
import com.bytedance.sdk.account.api.response.LogoutResponse;
import com.bytedance.sdk.account.api.response.StatusResponse;
import com.bytedance.sdk.account.api.response.TokenResponse;
import com.bytedance.sdk.account.onelogin.DeviceOneLoginApi;
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase;
import com.bytedance.sdk.account.onelogin.base.DeviceTaskBase;
import com.bytedance.sdk.account.onelogin.base.LoginTaskBase;
import com.bytedance.sdk.account.onelogin.base.LogoutTaskBase;
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase;
import com.bytedance.sdk.account.onelogin.base.RefreshTaskBase;
import com.bytedance.sdk.account.onelogin.base.UserTaskBase;
import com.bytedance.sdk.account.onelogin.model.DeviceResult;
import com.bytedance.sdk.account.onelogin.model.OneLoginResult;
import com.bytedance.sdk.account.onelogin.model.RequestResult;
import com.bytedance.sdk.account.onelogin.model.SessionResult;
import com.bytedance.sdk.account.onelogin.model.TicketResult;
import com.bytedance.sdk.account.onelogin.model.UserInfoResult;
import com.bytedance.sdk.account.api.model.ApiTokenResponse;
import com.bytedance.sdk.account.data.LoginParams;
import com.ss.android.account.AccountFeatureFlags;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the account API's requests, on
 * the server replacement's passport service. Signs in a device (device one-login, the first
 * commit's DeviceOneLoginApi), sends a code to a phone number and signs it in with that code,
 * tells whether this device can sign in at once; a sign-in is kept by the session (impl/e).
 * Requests of services not on this machine (binding a number to another app's account, a
 * ticket, undoing an account's closing, tokens, status, data) are refused.
 */
public final class AccountV3ApiImpl implements ApiRequester {
    /** The error code and message of a refused request. */
    public static final int ERROR_NOT_HERE = -1;
    public static final String MESSAGE_NOT_HERE = "该服务不可用";

    private static final AccountV3ApiImpl INSTANCE = new AccountV3ApiImpl();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ApiRequester instance() {
        return INSTANCE;
    }

    private static <R extends ApiResponse2> void refuse(AbstractAccountCallback<R> callback, R response) {
        response.success = false;
        response.errorCode = ERROR_NOT_HERE;
        response.errorMessage = MESSAGE_NOT_HERE;
        if (callback != null) {
            MAIN.post(() -> callback.deliver(response));
        }
    }

    private static <T extends RequestResult> ApiDataResponse<T> data(boolean success, int type, T result, LoginParams error) {
        if (!success) {
            // the message goes with the response (ApiResponse2.errorMessage): the result's own
            // message would ask the callback to look at it before the code
            result.errorCode = error.errorCode;
        }
        return new ApiDataResponse<>(success, type, result);
    }

    private static <T extends RequestResult> ApiDataResponse<T> refused(T result) {
        result.errorCode = ERROR_NOT_HERE;
        return new ApiDataResponse<>(false, 0, result);
    }

    /** Can this device sign in at once (device one-login)? */
    @Override
    public void request(AccountCallback callback) {
        PassportCall.start("/passport/device/can_one_login/", new HashMap<>(), false, callback,
                (success, data, error) -> new AccountResponse(success && data.optBoolean("can_one_login"), 10036));
    }

    /** Undoing an account's closing (cancelLogout): no account is closed here. */
    @Override
    public void request(String token, LoginCallback callback) {
        refuse(callback, new LoginResponse(false, 0));
    }

    @Override
    public void request(String url, int apiSource, boolean needEncrypt, UserTaskBase task) {
        refuse(task, new ApiTokenResponse(false, 0));
    }

    /** Signs in a phone number with the code sent to it (smsLogin: mobile, code, captcha). */
    @Override
    public void request(String mobile, String code, String captcha, AccountTaskBase task) {
        Map<String, String> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("code", code);
        PassportCall.start("/passport/mobile/sms_login/", fields, true, task,
                (success, data, error) -> data(success, 10012, new DeviceResult(), error));
    }

    /** Sends a code to a phone number (sendCode: mobile, type, ..., extra params). */
    @Override
    public void request(String mobile, int type, int unbindExist, String captcha, int checkRegister,
                        int needTicket, String ticket, String sharkTicket, Map extraParams, OneLoginTaskBase task) {
        Map<String, String> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("type", String.valueOf(type));
        PassportCall.start("/passport/mobile/send_code/v1/", fields, false, task,
                (success, data, error) -> data(success, 10002, new OneLoginResult(), error));
    }

    /** Binds a number with a ticket (bindMobileWithTicket): another app's account is not here. */
    @Override
    public void request(String mobile, String code, String captcha, int unbindExist, String notLoginTicket,
                        String verifyTicket, Map<String, String> extraParams, LogoutTaskBase task) {
        refuse(task, refused(new SessionResult()));
    }

    @Override
    public void request(String url, String thirdId, String thirdToken, String extra, RefreshTaskBase task) {
        refuse(task, refused(new TicketResult()));
    }

    /** Binds a number to another app's account (bindMobileLogin): not here. */
    @Override
    public void request(String mobile, String code, String profileKey, String captcha, LoginTaskBase task) {
        refuse(task, refused(new UserInfoResult()));
    }

    /** Signs this device in again with its last account (device one-login). */
    @Override
    public void request(DeviceTaskBase task) {
        e session = e.a(AccountFeatureFlags.getInstance().getApplicationContext());
        com.bytedance.sdk.account.user.AccountInfo last = session.lastAccount();
        DeviceOneLoginApi.create(AccountFeatureFlags.getInstance().getApplicationContext(),
                last == null ? null : last.userId, false, null, null, null, null, null, new DeviceTaskBase() {
                    @Override
                    public void onResult(ApiUserResponse response) {
                        if (response.success) {
                            session.signIn(response.accountInfo);
                        }
                        if (task != null) {
                            task.deliver(response);
                        }
                    }

                    @Override
                    public void onFailWithCode(ApiUserResponse response, int code) {
                    }

                    @Override
                    public void onApiSuccess(ApiUserResponse response) {
                    }
                }).start();
    }

    @Override
    public void request(int callType, String thirdId, TokenCallback callback) {
        refuse(callback, new TokenResponse(false, 0));
    }

    @Override
    public void request(String url, String thirdId, String thirdToken, String needTicket, StatusCallback callback) {
        refuse(callback, new StatusResponse(false, 0));
    }

    @Override
    public void request(String url, String thirdId, String thirdToken, LogoutCallback callback) {
        refuse(callback, new LogoutResponse(false, 0));
    }

    @Override
    public void request(String url, String thirdId, Map<String, String> params, DataCallback callback) {
        refuse(callback, new DataResponse(false, 0));
    }

    @Override
    public void request(String url, String thirdId, String thirdToken, Map<String, String> params, DataCallback callback) {
        refuse(callback, new DataResponse(false, 0));
    }
}
