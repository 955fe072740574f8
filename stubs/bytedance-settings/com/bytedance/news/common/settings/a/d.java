package com.bytedance.news.common.settings.a;

import org.json.JSONObject;

/** Stand-in for the maker's settings SDK: a value of the settings JSON as stored text. */
public final class d {
    private d() {
    }

    public static String a(JSONObject json, String key) {
        Object value = json.opt(key);
        return value == null ? null : String.valueOf(value);
    }
}
