package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public enum MuteState {
    MUTE_STATE_OFF(0),
    MUTE_STATE_ON(1),
    ;

    private final int value;

    MuteState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
