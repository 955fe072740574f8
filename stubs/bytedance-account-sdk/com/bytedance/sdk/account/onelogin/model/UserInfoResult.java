package com.bytedance.sdk.account.onelogin.model;

/**
 * Stand-in for the account SDK (sign-in is not rebuilt): the result of a request for the signed-in user's info.
 */
public class UserInfoResult extends RequestResult {
}
