package com.bytedance.sdk.account.impl;

import android.content.Context;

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
 * session. It refuses sign-in without a real account, so it never holds a session: nobody is
 * signed in and there is no user info to refresh. Listeners are kept for the session's events.
 * Its platform API (b) refuses every sign-in and bind with a platform's code.
 */
public class e implements f {
    private static volatile e instance;

    private final CopyOnWriteArrayList<AccountEventListener> listeners = new CopyOnWriteArrayList<>();

    private e() {
    }

    /** The one session of the app. */
    public static f a(Context context) {
        if (instance == null) {
            synchronized (e.class) {
                if (instance == null) {
                    instance = new e();
                }
            }
        }
        return instance;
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
    };

    @Override
    public String a() {
        return null;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public long c() {
        return 0L;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public String h() {
        return null;
    }

    @Override
    public a_2 i() {
        return null;
    }

    @Override
    public void a(AccountEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Without a session there is no user to refresh. */
    @Override
    public void a(String scene) {
    }
}
