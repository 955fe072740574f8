package com.bytedance.crash.event;

import android.util.Log;

import com.bytedance.crash.EventParams;

import java.util.Map;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: custom events reported through the SDK, written to the log (the maker's event service is not rebuilt). */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void dispatch(String event) {
        Log.i("NPTH_EVENT", event);
    }

    public static void dispatch(String event, Map<? extends String, ? extends String> eventMap,
                                Map<String, String> mapData, EventParams params) {
        Log.i("NPTH_EVENT", event + " " + eventMap + " " + mapData);
    }
}
