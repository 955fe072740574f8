package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public enum LocalAudioStreamError {
    LOCAL_AUDIO_STREAM_ERROR_OK(0),
    LOCAL_AUDIO_STREAM_ERROR_FAILURE(1),
    ;

    private final int value;

    LocalAudioStreamError(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
