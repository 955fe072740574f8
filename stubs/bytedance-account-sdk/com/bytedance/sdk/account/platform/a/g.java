package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

/**
 * Stand-in for the maker's carrier one-click sign-in SDK (sign-in is not rebuilt): a carrier
 * sign-in that the account server refused; g its error code, i the failure's info, o the token
 * of an account being closed, k the answer's JSON.
 */
public class g extends b {
    public int g;
    public String i;
    public String o;
    public JSONObject k;
}
