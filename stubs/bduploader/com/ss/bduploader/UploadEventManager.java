package com.ss.bduploader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the uploader SDK's event log: each upload's outcome, until popped.
 */
public final class UploadEventManager {

    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray events = new JSONArray();

    synchronized void add(JSONObject event) {
        events.put(event);
    }

    /** The events logged since the last call, or null when there are none. */
    public synchronized JSONArray popAllEvents() {
        if (events.length() == 0) {
            return null;
        }
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
