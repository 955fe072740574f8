package com.ss.ttvideoengine.log;

/** Stand-in for the video engine's event log listener: told when events are waiting. */
public interface VideoEventListener {
    void onEvent();

    void onEventV2(String event);
}
