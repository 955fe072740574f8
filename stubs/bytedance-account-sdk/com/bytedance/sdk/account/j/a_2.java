package com.bytedance.sdk.account.j;

import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the account info of a signed-in
 * user; c holds the third-party platforms bound to it, by platform name.
 */
public class a_2 {
    public Map<String, com.ss.android.account.b.a_2> c;
}
