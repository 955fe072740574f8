package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one instance of the maker's monitoring SDK (its report servers can't be had): the
 * reports of one SDK aid are kept in memory, the last 500, and written to logcat.
 */
public class g extends SDKMonitor {
    /** What the host adds to every report. */
    public interface a extends SDKMonitor.CommonParamsProvider {
        java.util.Map<String, String> getCommonParams();

        String getSessionId();
    }

    private static final int MAX_EVENTS = 500;

    private final String aid;
    private final List<JSONObject> events = new ArrayList<>();

    g(String aid) {
        this.aid = aid;
    }

    /** Whether reports of the given service are taken: this stand-in takes every one. */
    public boolean a(String serviceName) {
        return true;
    }

    /** A log line of the given type. */
    public void a(String logType, JSONObject data) {
        record(new JSONObject(), "log", logType, data);
    }

    /** A service's status with its extra values. */
    public void a(String serviceName, int status, JSONObject duration, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("status", status).put("duration", duration);
        } catch (org.json.JSONException ignored) {
            // the keys are plain strings
        }
        record(event, "service", serviceName, extra);
    }

    /** An event with its category, metric and extra values. */
    public void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category).put("metric", metric);
        } catch (org.json.JSONException ignored) {
            // the keys are plain strings
        }
        record(event, "event", serviceName, extra);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        a(serviceName, category, metric, extra);
    }

    private synchronized void record(JSONObject event, String kind, String name, JSONObject extra) {
        try {
            event.put("kind", kind).put("name", name).put("extra", extra);
        } catch (org.json.JSONException ignored) {
            // the keys are plain strings
        }
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        Log.d("SDKMonitor", aid + " " + event);
    }

    /** The reports kept so far, oldest first. */
    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }
}
