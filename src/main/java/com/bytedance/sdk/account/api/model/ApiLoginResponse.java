/*
 * A login response adding a session key, which is set only through setSessionKey, and a public
 * session id.
 */
package com.bytedance.sdk.account.api.model;

public class ApiLoginResponse extends ApiResponse2 {
    private String sessionKey;
    public String sessionId;

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public ApiLoginResponse(boolean success, int type) {
        super(success, type);
    }
}
