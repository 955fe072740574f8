package com.bytedance.im.core.metric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects one analytics event, then hands it to the host monitor.
 */
public class TeaEventMonitorBuilder {

    private String event;
    private final JSONObject params = new JSONObject();

    public static TeaEventMonitorBuilder newBuilder() {
        return new TeaEventMonitorBuilder();
    }

    public TeaEventMonitorBuilder event(String event) {
        this.event = event;
        return this;
    }

    public TeaEventMonitorBuilder appendParam(String key, Object value) {
        try {
            params.put(key, value instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) value) : value);
        } catch (JSONException e) {
            // a key that JSON refuses is left out
        }
        return this;
    }

    public void monitor() {
        IMMonitor.monitorTeaEvent(event, params);
    }
}
