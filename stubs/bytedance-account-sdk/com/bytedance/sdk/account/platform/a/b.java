package com.bytedance.sdk.account.platform.a;

/**
 * Stand-in for the maker's carrier one-click sign-in SDK (sign-in is not rebuilt): a refused
 * carrier sign-in; a the log id, c the carrier's error code, d its message.
 */
public class b {
    public String a;
    public String c;
    public String d;
}
