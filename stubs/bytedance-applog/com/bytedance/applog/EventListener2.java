package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Stand-in for the maker's event-log SDK (not served): sees each event as it is recorded, in its
 * three forms (misc log, v3 event, legacy event).
 */
public interface EventListener2 {
    void onMiscEvent(String logType, JSONObject params);

    void onEventV3(String event, JSONObject params);

    void onEvent(String category, String tag, String label, long value, long extValue, String extraObj);
}
