package com.ss.android.common.lib;

import android.os.Bundle;
import android.util.Log;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Stand-in for the maker's analytics SDK entry (not served): each event is recorded with a copy of
 * its params and the time it was sent, kept in memory (the last MAX_EVENTS) and echoed to logcat,
 * and handed to AppLog, which filters, batches and sends them to the log server.
 */
public final class AppLogNewUtils {
    public static final int MAX_EVENTS = 500;

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final JSONObject params;
        public final long time;

        Event(String name, JSONObject params, long time) {
            this.name = name;
            this.params = params;
            this.time = time;
        }
    }

    private static final ArrayDeque<Event> EVENTS = new ArrayDeque<>();

    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        if (event == null || event.isEmpty()) {
            return;
        }
        JSONObject copy;
        try {
            copy = params == null ? new JSONObject() : new JSONObject(params.toString());
        } catch (org.json.JSONException e) {
            copy = new JSONObject();
        }
        synchronized (EVENTS) {
            if (EVENTS.size() == MAX_EVENTS) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(new Event(event, copy, System.currentTimeMillis()));
        }
        Log.d("AppLog", event + " " + copy);
        AppLog.onEventV3(event, copy);
    }

    /** onEventV3 with the bundle's entries as params. */
    public static void a(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, params.get(key));
                } catch (org.json.JSONException e) {
                    // a value JSON cannot hold is left out
                }
            }
        }
        onEventV3(event, json);
    }

    /** The recorded events, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
