package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.d.d;
import com.bytedance.sdk.account.api.d.g;
import com.bytedance.sdk.account.api.handler.c_2;
import com.bytedance.sdk.account.api.handler.e;
import com.bytedance.sdk.account.api.model.b_2;
import com.bytedance.sdk.account.impl.PassportCall;
import com.ss.android.account.AccountFeatureFlags;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the older generation's requests
 * that change the signed-in account's number, on the server replacement's passport service: the
 * bound platforms, whether a number is the account's, a code checked for a ticket, and the number
 * changed with the new number's code and that ticket. A failed call's response has no data.
 */
public interface ChangeMobileApi {
    /** The signed-in account's bound platforms (type, scene). */
    default void a(int type, String scene, e callback) {
        PassportCall.start("/passport/user/platforms/", session(), false, callback, (success, data, error) -> {
            g response = made(new g(), success);
            JSONArray platforms = success ? data.optJSONArray("platforms") : null;
            for (int i = 0; platforms != null && i < platforms.length(); i++) {
                response.platforms.add(platforms.optString(i));
            }
            return response;
        });
    }

    /** Is the number the signed-in account's (mobile, captcha, scene)? */
    default void a(String mobile, String captcha, String scene, c_2 callback) {
        Map<String, String> fields = session();
        fields.put("mobile", mobile);
        PassportCall.start("/passport/mobile/check/", fields, false, callback, (success, data, error) -> {
            d response = made(new d(), success);
            response.isCurrent = success && data.optBoolean("is_current");
            return response;
        });
    }

    /** Checks the code sent to the account's number (code, type, encrypted): the ticket it earns. */
    default void a(String code, int type, boolean encrypted, com.bytedance.sdk.account.g.b.a.g callback) {
        Map<String, String> fields = session();
        fields.put("code", code == null ? "" : code);
        fields.put("type", String.valueOf(type));
        PassportCall.start("/passport/mobile/validate_code/v1/", fields, false, callback, (success, data, error) -> {
            com.bytedance.sdk.account.api.a.g response = made(new com.bytedance.sdk.account.api.a.g(), success);
            response.ticket = success ? data.optString("ticket", null) : null;
            return response;
        });
    }

    /** Changes the account's number (mobile, its code, captcha, the old number's ticket). */
    default void a(String mobile, String code, String captcha, String ticket,
                   com.bytedance.sdk.account.onelogin.base.c_2 callback) {
        Map<String, String> fields = session();
        fields.put("mobile", mobile == null ? "" : mobile);
        fields.put("code", code == null ? "" : code);
        fields.put("ticket", ticket == null ? "" : ticket);
        PassportCall.start("/passport/mobile/change/v1/", fields, false, callback, (success, data, error) -> {
            com.bytedance.sdk.account.api.model.d<com.bytedance.sdk.account.g.a.c_2> response =
                    made(new com.bytedance.sdk.account.api.model.d<>(), success);
            response.a = new com.bytedance.sdk.account.g.a.c_2();
            response.a.a = success ? data.optString("mobile") : null;
            if (success) {
                com.bytedance.sdk.account.impl.e.a(AccountFeatureFlags.getInstance().getApplicationContext())
                        .update(com.bytedance.sdk.account.impl.AccountApiHelper.ResponseParser.parseAccountInfo(null, data));
            }
            return response;
        });
    }

    static Map<String, String> session() {
        String key = com.bytedance.sdk.account.impl.e.a(AccountFeatureFlags.getInstance().getApplicationContext()).a();
        Map<String, String> fields = new HashMap<>();
        fields.put("session_key", key == null ? "" : key);
        return fields;
    }

    static <R extends b_2> R made(R response, boolean success) {
        response.success = success;
        return response;
    }
}
