package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/**
 * Stand-in for the maker's settings SDK: the client of one settings id, giving the settings last
 * fetched and kept on the device for it.
 */
public class SettingsClient {
    private final d settings;

    public SettingsClient(d settings) {
        this.settings = settings;
    }

    /** The kept settings, or null when none were fetched for the id. */
    public JSONObject getSettingsJson() {
        return settings == null ? null : settings.a();
    }
}
