package com.bytedance.lynx.webview.internal;

/**
 * Stand-in for the maker's TTWebView SDK (not served): the SDK's report events, each with its
 * event code.
 */
public enum EventType {
    LOAD_TRACE_EVENT_INIT(1),
    LOAD_TRACE_EVENT_SYNC_PROCESS(2),
    DO_PRE_INIT_TIME(3),
    LOAD_TRACE_EVENT_HOOK(4),
    INIT_TT_WEBVIEW_TIMING(5);

    private final int eventCode;

    EventType(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
