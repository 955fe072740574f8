package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.AccountEvent;
import com.bytedance.sdk.account.user.AccountInfo;

import com.bytedance.sdk.account.api.AccountEventListener;
import com.bytedance.sdk.account.api.f;
import com.bytedance.sdk.account.api.j;
import com.bytedance.sdk.account.d_2;
import com.bytedance.sdk.account.j.a_2;
import com.ss.android.account.g;

import java.util.Map;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's account SDK (sign-in is a service that is not rebuilt): the account
 * session. A sign-in through the account API (AccountV3ApiImpl) keeps the signed-in account here
 * (in the preferences "account_sdk_session", so it outlives the process) and a sign-out ends it;
 * each tells the listeners (an AccountEvent: 0 the account changed, else the sign-out's type).
 * Its platform API (b) refuses every sign-in and bind with a platform's code.
 * Its information API (c) updates the signed-in user's info (a name) on the passport service.
 */
public class e implements f {
    private static volatile e instance;

    private final CopyOnWriteArrayList<AccountEventListener> listeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private final SharedPreferences preferences;

    private e(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("account_sdk_session", Context.MODE_PRIVATE);
    }

    /** Keeps the signed-in account as the session and tells the listeners. */
    public void signIn(AccountInfo info) {
        if (info == null || TextUtils.isEmpty(info.sessionKey)) {
            return;
        }
        preferences.edit().putString("session_key", info.sessionKey).putString("user_id", info.userId)
                .putString("name", info.userName).putString("avatar_url", info.avatarUrl)
                .putString("mobile", info.mobile).putLong("login_time", System.currentTimeMillis()).apply();
        dispatch(new AccountEvent(0));
    }

    /** Updates the signed-in account's info (kept session, same key) and tells the listeners. */
    public void update(AccountInfo info) {
        if (info != null && b()) {
            preferences.edit().putString("name", info.userName).putString("avatar_url", info.avatarUrl)
                    .putString("mobile", info.mobile).apply();
            dispatch(new AccountEvent(0));
        }
    }

    /** Ends the session; the account's id, name and avatar stay as the device's last sign-in. */
    public void signOut(int eventType) {
        preferences.edit().remove("session_key").apply();
        dispatch(new AccountEvent(eventType));
    }

    /** The device's last signed-in account (kept after sign-out), or null. */
    public AccountInfo lastAccount() {
        if (!preferences.contains("user_id")) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.userId = preferences.getString("user_id", "");
        info.userName = preferences.getString("name", "");
        info.avatarUrl = preferences.getString("avatar_url", "");
        info.mobile = preferences.getString("mobile", "");
        return info;
    }

    private void dispatch(AccountEvent event) {
        for (AccountEventListener listener : listeners) {
            listener.onReceiveAccountEvent(event);
        }
    }

    /** The one session of the app (a new application starts its own). */
    public static e a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (e.class) {
                if (instance == null || instance.context != context.getApplicationContext()) {
                    instance = new e(context);
                }
            }
        }
        return instance;
    }

    /** The account information API: the session's own update of the user's info. */
    public static e c(Context context) {
        return a(context);
    }

    /** Updates the signed-in user's info (the fields, e.g. name) on the account server; a success updates the session. */
    public void a(Map<String, String> params, Map<String, String> extra, com.bytedance.sdk.account.d.a.a.a_2 callback) {
        Map<String, String> fields = new java.util.HashMap<>(params);
        if (extra != null) {
            fields.putAll(extra);
        }
        fields.put("session_key", a() == null ? "" : a());
        PassportCall.start("/passport/user/update/", fields, false, callback, (success, data, error) -> {
            com.bytedance.sdk.account.d.a.a.c_2 response = new com.bytedance.sdk.account.d.a.a.c_2(success);
            if (success) {
                update(AccountApiHelper.ResponseParser.parseAccountInfo(null, data));
            } else {
                response.g = error.errorMessage;
            }
            return response;
        });
    }

    /** The platform sign-in API; it answers every request with a refusal. */
    public static j b(Context context) {
        return PLATFORM_API;
    }

    /** The error code and message of a refused request. */
    public static final int ERROR_NO_SIGN_IN = -1;
    public static final String MESSAGE_NO_SIGN_IN = "登录服务不可用";

    private static com.bytedance.sdk.account.api.model.f refusal() {
        com.bytedance.sdk.account.api.model.f response = new com.bytedance.sdk.account.api.model.f();
        response.c = false;
        response.e = ERROR_NO_SIGN_IN;
        response.g = MESSAGE_NO_SIGN_IN;
        response.errorCode = ERROR_NO_SIGN_IN;
        response.errorMessage = MESSAGE_NO_SIGN_IN;
        return response;
    }

    private static final j PLATFORM_API = new j() {
        @Override
        public void a(String platformId, String platformName, String authCode, long expiresIn,
                      Map<String, String> extra, d_2<com.bytedance.sdk.account.api.model.f> callback) {
            callback.a(refusal(), ERROR_NO_SIGN_IN);
        }

        @Override
        public void a(String platformId, String platformName, String authCode, String profileKey,
                      boolean isMobile, boolean isLogin, Map<String, String> params,
                      d_2<com.bytedance.sdk.account.api.model.f> callback) {
            callback.a(refusal(), ERROR_NO_SIGN_IN);
        }

        @Override
        public void a(String platformId, String platformName, String authCode, long expiresIn,
                      Map<String, String> extra, g callback) {
            callback.b(refusal());
        }

        @Override
        public void a(String path, Map<String, String> params,
                      com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.d.e> callback) {
            com.bytedance.sdk.account.api.d.e response = new com.bytedance.sdk.account.api.d.e();
            response.c = false;
            response.e = ERROR_NO_SIGN_IN;
            response.g = MESSAGE_NO_SIGN_IN;
            callback.a(response);
        }
    };

    @Override
    public String a() {
        return preferences.getString("session_key", null);
    }

    @Override
    public boolean b() {
        return !TextUtils.isEmpty(a());
    }

    @Override
    public long c() {
        if (!b()) {
            return 0L;
        }
        try {
            return Long.parseLong(preferences.getString("user_id", "0"));
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    @Override
    public String d() {
        return b() ? preferences.getString("user_id", null) : null;
    }

    @Override
    public String e() {
        return b() ? preferences.getString("avatar_url", null) : null;
    }

    @Override
    public String f() {
        return b() ? preferences.getString("name", null) : null;
    }

    @Override
    public String h() {
        return b() ? preferences.getString("mobile", null) : null;
    }

    /** No platform is bound to an account here. */
    @Override
    public a_2 i() {
        if (!b()) {
            return null;
        }
        a_2 info = new a_2();
        info.c = new java.util.HashMap<>();
        return info;
    }

    @Override
    public void a(AccountEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Refreshes the signed-in user's info from the account server. */
    @Override
    public void a(String scene) {
        if (b()) {
            AccountCoreApiImpl.instance().request(scene, (com.bytedance.sdk.account.api.handler.UserInfoCallback) null);
        }
    }
}
