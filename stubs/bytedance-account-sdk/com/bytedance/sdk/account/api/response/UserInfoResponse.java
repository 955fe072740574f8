package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.model.ApiResponse2;

/**
 * Stand-in for the account SDK's UserInfoResponse (sign-in is not rebuilt): the outcome of one account
 * request, with success, type and the error fields of ApiResponse2, and the user's info.
 */
public class UserInfoResponse extends ApiResponse2 {
    /** The signed-in user's info. */
    public com.bytedance.sdk.account.user.AccountInfo userInfo;

    public UserInfoResponse(boolean success, int type) {
        super(success, type);
    }
}
