package com.bytedance.bdinstall;

import org.json.JSONObject;

/**
 * Stand-in for the maker's install SDK (not served): receives the result of a registration.
 */
public interface ResultListener2 {
    void onResult(JSONObject result);
}
