package com.bytedance.common.utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's JSON helper (not served): puts a value into a JSON object, ignoring
 * the failure of a bad key or number.
 */
public class g {
    public static void a(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a value JSON cannot hold is left out
        }
    }
}
