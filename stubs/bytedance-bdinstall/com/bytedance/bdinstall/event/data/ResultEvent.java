package com.bytedance.bdinstall.event.data;

import org.json.JSONObject;

/**
 * Stand-in for the maker's install SDK (not served): an event that carries a registration result.
 */
public class ResultEvent {
    private final JSONObject result;

    public ResultEvent(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
