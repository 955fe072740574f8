package com.bytedance.sdk.account.platform.core;

/**
 * Stand-in for the account SDK's LoginErrorResponse (sign-in is not rebuilt): the error that a
 * failed authorisation reports.
 */
public class LoginErrorResponse {
}
