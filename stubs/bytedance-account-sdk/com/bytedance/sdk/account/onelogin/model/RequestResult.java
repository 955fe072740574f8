package com.bytedance.sdk.account.onelogin.model;

import android.text.TextUtils;

/**
 * Stand-in for the account SDK's RequestResult (sign-in is not rebuilt): the error code and
 * error title of one one-click sign-in request, copied into ApiDataResponse, the error
 * message that a failed request carries, and the token of an account being closed.
 */
public class RequestResult {
    public int errorCode;
    public String errorTitle;
    public String errorMessage;
    /** The token of an account being closed, when a request is refused for it. */
    public String token;

    /** Whether the failure carries a message to look at before its code. */
    public boolean needRetry() {
        return hasErrorMessage();
    }

    public boolean hasErrorMessage() {
        return !TextUtils.isEmpty(errorMessage);
    }
}
