package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.model.ApiResponse2;

/**
 * Stand-in for the account SDK's LoginResponse (sign-in is not rebuilt): the outcome of one account
 * request, with success, type and the error fields of ApiResponse2.
 */
public class LoginResponse extends ApiResponse2 {
    public LoginResponse(boolean success, int type) {
        super(success, type);
    }

    /** Whether the request succeeded, under the older generation's short name. */
    public boolean getC() {
        return success;
    }
}
