package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public enum AudioPlaybackDevice {
    AUDIO_PLAYBACK_DEVICE_HEADSET(0),
    AUDIO_PLAYBACK_DEVICE_EARPIECE(1),
    AUDIO_PLAYBACK_DEVICE_SPEAKERPHONE(2),
    ;

    private final int value;

    AudioPlaybackDevice(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
