package com.bytedance.apm6.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for part of the maker's APM SDK, which is not served: an event of a log type with its data. */
public final class JsonBuilder {
    private JsonBuilder() {
    }

    public static JSONObject build(String logType, JSONArray data) {
        JSONObject json = new JSONObject();
        try {
            json.put("log_type", logType);
            json.put("data", data);
        } catch (JSONException ignored) {
            // a string and an array are put
        }
        return json;
    }
}
