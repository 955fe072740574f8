package com.bytedance.common.push.event;

import org.json.JSONObject;

/**
 * Stand-in for the maker's push SDK (not served): where a channel reports what happened (an event
 * name and its params).
 */
public interface EventReporter {
    void onEvent(String event, JSONObject params);
}
