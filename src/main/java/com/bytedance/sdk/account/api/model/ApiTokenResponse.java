/*
 * A response carrying a token, which stays null until setToken is called, alongside the base
 * success and type fields.
 */
package com.bytedance.sdk.account.api.model;

public class ApiTokenResponse extends ApiResponse2 {
    private String token = null;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ApiTokenResponse(boolean success, int type) {
        super(success, type);
    }
}
