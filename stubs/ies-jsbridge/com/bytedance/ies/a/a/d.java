package com.bytedance.ies.a.a;

import org.json.JSONObject;

/**
 * Stand-in for the maker's JS bridge (not served): a native method the page can call; it fills
 * the response for the call.
 */
public interface d {
    void a(h request, JSONObject response) throws Exception;
}
