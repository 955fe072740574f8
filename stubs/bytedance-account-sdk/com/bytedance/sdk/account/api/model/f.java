package com.bytedance.sdk.account.api.model;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the outcome of a user API call
 * (sign-in or bind with a platform's code); l the signed-in user's account info.
 */
public class f extends b_2 {
    public com.bytedance.sdk.account.j.a_2 l;
}
