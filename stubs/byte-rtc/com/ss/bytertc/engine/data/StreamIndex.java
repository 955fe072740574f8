package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public enum StreamIndex {
    STREAM_INDEX_MAIN(0),
    STREAM_INDEX_SCREEN(1),
    ;

    private final int value;

    StreamIndex(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
