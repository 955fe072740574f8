package com.ss.android.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.account.impl.AccountFormApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.account.AccountFeatureFlags;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): the token service it is set up
 * with: the account SDK's passport host, the app's network (a form post; the setting
 * ep.server.url points it at the server replacement), values kept in preferences. Events are not
 * reported.
 */
public final class DefaultTokenService implements TokenService {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final SharedPreferences preferences;

    public DefaultTokenService(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("token_sdk", Context.MODE_PRIVATE);
    }

    @Override
    public String getHost() {
        return AccountFeatureFlags.getInstance().getHost();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void saveValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void sendRequest(String url, Map<String, String> query, Map<String, String> body, boolean needCommonParams,
                            TokenCallback callback) {
        EXECUTOR.execute(() -> {
            Map<String, String> fields = new HashMap<>();
            if (query != null) {
                fields.putAll(query);
            }
            if (body != null) {
                fields.putAll(body);
            }
            TokenResponse response;
            try {
                String answer = RetrofitUtils.a(url, AccountFormApi.class).post(url, fields).a().e();
                JSONObject json = new JSONObject(answer == null ? "{}" : answer);
                response = new TokenResponse("success".equals(json.optString("message")), json.optInt("status_code"),
                        json.optString("message"));
            } catch (Exception ex) {
                response = new TokenResponse(false, -1, String.valueOf(ex.getMessage()));
            }
            if (callback != null) {
                if (response.success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }

    @Override
    public void reportEvent(String eventName, JSONObject params) {
    }
}
