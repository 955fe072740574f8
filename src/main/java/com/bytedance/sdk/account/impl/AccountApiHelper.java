/*
 * Turns account server JSON into the SDK's objects. parseError fills a LoginParams from an error
 * answer, and ResponseParser builds an AccountInfo from the data of a successful answer.
 */
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.data.LoginParams;
import com.bytedance.sdk.account.extra.AccountExtra;
import com.bytedance.sdk.account.user.AccountInfo;

import org.json.JSONObject;

/**
 * Reads the account server's answers: the error of a refused call, the account of a signed-in
 * one. An error answer is {"status_code": code, "message": text, "data": {...details}}.
 */
public class AccountApiHelper {
    public static void parseError(LoginParams params, JSONObject jsonData, JSONObject data) {
        // Missing data is read as an empty object, so each detail field takes its fallback: null,
        // or 0 for detail_error_code.
        JSONObject details = data != null ? data : new JSONObject();
        // A null jsonData means no answer was parsed, so the code becomes -1 and the message
        // "network error". An answer without status_code also yields -1.
        params.errorCode = jsonData != null ? jsonData.optInt("status_code", -1) : -1;
        params.errorMessage = jsonData != null ? jsonData.optString("message") : "network error";
        params.captcha = details.optString("captcha", null);
        params.alertText = details.optString("alert_text", null);
        params.confirmText = details.optString("confirm_text", null);
        params.detailErrorCode = details.optInt("detail_error_code", 0);
        params.detailErrorMessage = details.optString("detail_error_msg", null);
        params.userToken = details.optString("token", null);
        JSONObject extra = details.optJSONObject("extra");
        params.extra = extra == null ? null : new AccountExtra(extra);
    }

    public static class ResponseParser {
        public static AccountInfo parseAccountInfo(JSONObject jsonData, JSONObject data) {
            // With no data object there is no account and the caller gets null. Fields absent from
            // data become empty strings.
            if (data == null) {
                return null;
            }
            AccountInfo info = new AccountInfo();
            info.userId = data.optString("user_id");
            info.userName = data.optString("name");
            info.avatarUrl = data.optString("avatar_url");
            info.mobile = data.optString("mobile");
            info.sessionKey = data.optString("session_key");
            return info;
        }
    }
}
