package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public enum VideoSourceType {
    VIDEO_SOURCE_TYPE_EXTERNAL(0),
    VIDEO_SOURCE_TYPE_INTERNAL(1),
    ;

    private final int value;

    VideoSourceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
