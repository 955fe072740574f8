package com.ss.android.token;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): what the host gives the token
 * manager: its passport host, context, network and event report.
 */
public interface TokenService {
    /** The outcome of one token request. */
    class TokenResponse {
        public final boolean success;
        public final int errorCode;
        public final String errorMessage;

        public TokenResponse(boolean success, int errorCode, String errorMessage) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    interface TokenCallback {
        void onSuccess(TokenResponse response);

        void onError(TokenResponse response);
    }

    String getHost();

    Context getContext();

    boolean isEnabled();

    void saveValue(String key, String value);

    void sendRequest(String url, Map<String, String> query, Map<String, String> body, boolean needCommonParams,
                     TokenCallback callback);

    void reportEvent(String eventName, JSONObject params);
}
