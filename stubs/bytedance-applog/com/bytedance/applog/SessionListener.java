package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Stand-in for the maker's event-log SDK (not served): told when a session starts, when its events
 * go out in a batch, and when it ends.
 */
public interface SessionListener {
    void onSessionStart(long sessionStart, String sessionKey);

    void onSessionBatchEvent(long batchInterval, String batchParams, JSONObject batchEvent);

    void onSessionTerminate(long sessionTerminate, String sessionKey, JSONObject terminateEvent);
}
