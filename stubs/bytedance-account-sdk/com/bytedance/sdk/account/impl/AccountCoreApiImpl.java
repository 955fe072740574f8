package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.AccountEvent;
import com.bytedance.sdk.account.api.ApiCallbacks;
import com.bytedance.sdk.account.api.handler.UserInfoCallback;
import com.bytedance.sdk.account.api.model.ApiLoginResponse;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.api.response.UserInfoResponse;
import com.bytedance.sdk.account.user.AccountInfo;
import com.ss.android.account.AccountFeatureFlags;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the session's own calls on the
 * server replacement's passport service: the signed-in user's info (kept by the session, impl/e)
 * and sign-out (which ends the session with the event of its reason, AccountEvent.parseEventType).
 */
public final class AccountCoreApiImpl implements ApiCallbacks {
    private static final AccountCoreApiImpl INSTANCE = new AccountCoreApiImpl();

    public static ApiCallbacks instance() {
        return INSTANCE;
    }

    private static e session() {
        return e.a(AccountFeatureFlags.getInstance().getApplicationContext());
    }

    /** The signed-in user's info (getUserInfo: the scene). */
    @Override
    public void request(String scene, UserInfoCallback callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("scene", scene == null ? "" : scene);
        fields.put("session_key", session().a() == null ? "" : session().a());
        PassportCall.start("/passport/account/info/v2/", fields, false, callback, (success, data, error) -> {
            UserInfoResponse response = new UserInfoResponse(success, 10004);
            if (success) {
                AccountInfo info = AccountApiHelper.ResponseParser.parseAccountInfo(null, data);
                response.userInfo = info;
                session().update(info);
            }
            return response;
        });
    }

    /** Signs out (logout: the reason, extra params). */
    @Override
    public void request(String logoutFrom, Map params, ApiResponseHandler<ApiLoginResponse> callback) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                fields.put(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        fields.put("logout_from", logoutFrom == null ? "" : logoutFrom);
        fields.put("session_key", session().a() == null ? "" : session().a());
        PassportCall.start("/passport/user/logout/", fields, false, new ApiResponseHandler<ApiLoginResponse>() {
            @Override
            public void onResult(ApiLoginResponse response) {
                if (response.success) {
                    session().signOut(AccountEvent.parseEventType(logoutFrom));
                }
                if (callback != null) {
                    callback.deliver(response);
                }
            }
        }, (success, data, error) -> new ApiLoginResponse(success, 10001));
    }
}
