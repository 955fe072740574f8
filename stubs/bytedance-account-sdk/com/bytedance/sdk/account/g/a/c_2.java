package com.bytedance.sdk.account.g.a;

/**
 * Stand-in for the maker's account SDK: the result of a changed number (the number now bound).
 */
public class c_2 {
    public String a;
}
