package com.bytedance.sdk.account.platform.a;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): a platform's authorisation
 * error; c the error code, d the message.
 */
public class b_2 {
    public String c;
    public String d;
}
