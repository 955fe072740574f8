package com.bytedance.crash.config2;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth): one buffered event of a monitor. */
public class EventReporter {
    private final String from;
    private final long time;
    private final String serviceName;
    private final int level;
    private final JSONObject header;
    private final JSONObject params;

    public EventReporter(String from, long time, String serviceName, int level, JSONObject header, JSONObject params) {
        this.from = from;
        this.time = time;
        this.serviceName = serviceName;
        this.level = level;
        this.header = header;
        this.params = params;
    }

    public String getServiceName() {
        return serviceName;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("service", serviceName).put("level", level).put("thread", from).put("timestamp", time)
                    .putOpt("header", header).putOpt("params", params);
        } catch (JSONException ignored) {
            // a number or string is put
        }
        return json;
    }
}
