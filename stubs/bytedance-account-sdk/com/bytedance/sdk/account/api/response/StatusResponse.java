package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.model.ApiResponse2;

/**
 * Stand-in for the account SDK's StatusResponse (sign-in is not rebuilt): the outcome of one account
 * request, with success, type and the error fields of ApiResponse2.
 */
public class StatusResponse extends ApiResponse2 {
    public StatusResponse(boolean success, int type) {
        super(success, type);
    }
}
