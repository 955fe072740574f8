package com.bytedance.sdk.account.onelogin.model;

import android.text.TextUtils;

/**
 * Stand-in for the account SDK's RequestResult (sign-in is not rebuilt): the error code and
 * error title of one one-click sign-in request, copied into ApiDataResponse, and the error
 * message that a failed request carries.
 */
public class RequestResult {
    public int errorCode;
    public String errorTitle;
    public String errorMessage;

    /** Whether the failure carries a message to look at before its code. */
    public boolean needRetry() {
        return hasErrorMessage();
    }

    public boolean hasErrorMessage() {
        return !TextUtils.isEmpty(errorMessage);
    }
}
