package com.bytedance.ies.a.a;

import org.json.JSONObject;

/**
 * Stand-in for the maker's JS bridge (not served): one call from the page: its type (a, "call"),
 * callback id (b), function name (c) and parameters (d).
 */
public class h {
    public String a;
    public String b;
    public String c;
    public JSONObject d;
}
