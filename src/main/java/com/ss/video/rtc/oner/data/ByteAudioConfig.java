package com.ss.video.rtc.oner.data;

/**
 * Whether the ByteAudio capture and playout path is on, and the server configuration it gets.
 */
public class ByteAudioConfig {
    public boolean onerEnableBac = false;
    public String audioConfig = "";

    public ByteAudioConfig() {
    }

    public ByteAudioConfig(boolean onerEnableBac, String audioConfig) {
        this.onerEnableBac = onerEnableBac;
        this.audioConfig = audioConfig;
    }
}
