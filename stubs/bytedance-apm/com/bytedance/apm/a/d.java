package com.bytedance.apm.a;

import org.json.JSONObject;

/**
 * Stand-in for the maker APM SDK (not served): the outcome of one log upload, with the answer it
 * got.
 */
public interface d {
    void a(boolean success, JSONObject response);
}
