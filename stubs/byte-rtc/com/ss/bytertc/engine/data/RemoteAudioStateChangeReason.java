package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public enum RemoteAudioStateChangeReason {
    REMOTE_AUDIO_STATE_CHANGE_REASON_INTERNAL(0),
    REMOTE_AUDIO_STATE_CHANGE_REASON_REMOTE_MUTED(1),
    REMOTE_AUDIO_STATE_CHANGE_REASON_REMOTE_UNMUTED(2),
    ;

    private final int value;

    RemoteAudioStateChangeReason(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
