package com.bytedance.bdinstall.event.data;

import org.json.JSONObject;

/**
 * Stand-in for the maker's install SDK (not served): an event that carries a JSON result.
 */
public class JsonEvent {
    private final JSONObject json;

    public JsonEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
