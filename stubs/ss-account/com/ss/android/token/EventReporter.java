package com.ss.android.token;

import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.account.api.handler.UserInfoCallback;
import com.bytedance.sdk.account.api.response.UserInfoResponse;
import com.bytedance.sdk.account.impl.AccountCoreApiImpl;
import com.bytedance.sdk.account.impl.e;
import com.ss.android.account.AccountFeatureFlags;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): the token manager's core. The
 * token is the account session's key (impl/e); requests to the hosts it was given carry it as
 * x-tt-token. A session that the server says expired is checked with the passport service: when
 * the session is gone there, it is ended here too (event 1, sdk_expired_logout).
 */
public final class EventReporter {
    private static volatile EventReporter instance;

    private final Set<String> keys = ConcurrentHashMap.newKeySet();
    private final Map<String, List<StringPair>> tokens = new ConcurrentHashMap<>();
    private volatile boolean sendEnabled = true;

    private EventReporter(Context context, TokenConfig config) {
        if (config != null) {
            keys.addAll(config.getKeys());
        }
    }

    public static void init(Context context, TokenConfig config) {
        instance = new EventReporter(context, config);
    }

    public static EventReporter getInstance() {
        return instance;
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public void addKeys(Collection<String> keys) {
        this.keys.addAll(keys);
    }

    private static e session() {
        return e.a(AccountFeatureFlags.getInstance().getApplicationContext());
    }

    public String getToken() {
        return session().a();
    }

    /** x-tt-token for a request to one of the hosts, when there is a session. */
    public Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        String host = url == null ? null : Uri.parse(url).getHost();
        String token = getToken();
        if (sendEnabled && token != null && host != null && keys.contains(host)) {
            headers.put("x-tt-token", token);
        }
        return headers;
    }

    public void updateTokens(String tokenName, List<StringPair> tokenConfig) {
        tokens.put(tokenName, tokenConfig);
    }

    /** The server said the session expired: it is checked and, when gone, ended. */
    public void postWithCallback(String url, List<StringPair> params, boolean post, boolean logEnabled,
                                 TokenService.TokenCallback callback) {
        AccountCoreApiImpl.instance().request("session_expire", new UserInfoCallback() {
            @Override
            public void onApiSuccess(UserInfoResponse response) {
                if (callback != null) {
                    callback.onError(new TokenService.TokenResponse(false, 0, "session is valid"));
                }
            }

            @Override
            public void onFailWithCode(UserInfoResponse response, int code) {
                session().signOut(1);
                if (callback != null) {
                    callback.onSuccess(new TokenService.TokenResponse(true, code, response.errorMessage));
                }
            }
        });
    }
}
