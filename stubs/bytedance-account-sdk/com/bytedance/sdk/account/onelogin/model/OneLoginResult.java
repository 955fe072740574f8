package com.bytedance.sdk.account.onelogin.model;

/**
 * Stand-in for the account SDK (sign-in is not rebuilt): the result of a request for a one-click sign-in.
 */
public class OneLoginResult extends RequestResult {
}
