package com.bytedance.sdk.account.onelogin.model;

/**
 * Stand-in for the account SDK's RequestResult (sign-in is not rebuilt): the error code and
 * error title of one one-click sign-in request, copied into ApiDataResponse.
 */
public class RequestResult {
    public int errorCode;
    public String errorTitle;
}
