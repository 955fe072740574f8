package com.bytedance.sdk.account.api.model;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the outcome of one account API
 * call; c whether it succeeded, e the error code, g the error message.
 */
public class b_2 {
    public boolean c;
    public int e;
    public String g;
}
