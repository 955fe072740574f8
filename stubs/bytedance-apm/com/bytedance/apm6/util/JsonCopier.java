package com.bytedance.apm6.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for part of the maker's APM SDK, which is not served: a deep copy of a JSON object; null stays null. */
public final class JsonCopier {
    private JsonCopier() {
    }

    public static JSONObject copy(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
