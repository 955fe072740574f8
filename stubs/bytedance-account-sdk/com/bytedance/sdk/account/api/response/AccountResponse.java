package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.model.ApiResponse2;

/**
 * Stand-in for the account SDK's AccountResponse (sign-in is not rebuilt): the outcome of one account
 * request, with success, type and the error fields of ApiResponse2.
 */
public class AccountResponse extends ApiResponse2 {
    public AccountResponse(boolean success, int type) {
        super(success, type);
    }
}
