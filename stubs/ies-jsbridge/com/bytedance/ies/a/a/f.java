package com.bytedance.ies.a.a;

import org.json.JSONObject;

/**
 * Stand-in for the maker's JS bridge (not served): a handler that takes over some calls of the
 * page: a tells whether it takes the call; the second a handles it and answers through the
 * callback.
 */
public interface f {
    boolean a(h request);

    void a(h request, JSONObject responseDetail, String url, e callback);
}
