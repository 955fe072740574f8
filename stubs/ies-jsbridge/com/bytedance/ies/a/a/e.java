package com.bytedance.ies.a.a;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the maker's JS bridge (not served): answers a call that a message handler took
 * over: the call names the page may use (or null), the call and the answer's detail.
 */
public interface e {
    void a(List<String> callNames, h request, JSONObject responseDetail);
}
