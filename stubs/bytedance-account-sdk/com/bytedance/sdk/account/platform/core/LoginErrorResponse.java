package com.bytedance.sdk.account.platform.core;

/**
 * Stand-in for the account SDK's LoginErrorResponse (sign-in is not rebuilt): the error that a
 * failed authorisation reports, with the platform's code and message.
 */
public class LoginErrorResponse {
    public String platformErrorCode;
    public String platformErrorMsg;
}
