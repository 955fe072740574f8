package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video engine's event log: engines add one event a finished play session; the
 * one listener is told, and takes them with popAllEvents().
 */
public final class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();
    private VideoEventListener listener;

    private VideoEventManager() {
    }

    public synchronized void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void addEvent(JSONObject event) {
        VideoEventListener current;
        synchronized (this) {
            events.put(event);
            current = listener;
        }
        if (current != null) {
            current.onEvent();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
