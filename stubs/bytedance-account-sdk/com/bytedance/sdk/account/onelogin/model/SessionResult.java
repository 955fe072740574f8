package com.bytedance.sdk.account.onelogin.model;

/**
 * Stand-in for the account SDK (sign-in is not rebuilt): the result of a request for the session that a sign-out ends.
 */
public class SessionResult extends RequestResult {
}
