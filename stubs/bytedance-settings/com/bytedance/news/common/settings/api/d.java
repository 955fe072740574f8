package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/** Stand-in for the maker's settings SDK: a set of settings values (key to JSON text) and its token. */
public class d {
    private final JSONObject settings;
    private final JSONObject vidInfo;
    private final String token;

    public d(JSONObject settings, JSONObject vidInfo) {
        this(settings, vidInfo, settings == null ? "" : String.valueOf(settings.toString().hashCode()));
    }

    public d(JSONObject settings, JSONObject vidInfo, String token) {
        this.settings = settings;
        this.vidInfo = vidInfo;
        this.token = token;
    }

    /** The values. */
    public JSONObject a() {
        return settings;
    }

    /** The experiment ids. */
    public JSONObject b() {
        return vidInfo;
    }

    /** The token of this set, recorded once it is applied. */
    public String c() {
        return token;
    }
}
