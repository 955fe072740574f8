package com.ss.video.rtc.oner.stats;

/**
 * The local user's audio and video sending stats of one reporting interval.
 */
public class OnerLocalStats {
    public LocalAudioStats audioStats;
    public LocalVideoStats videoStats;
    public boolean isScreen = false;

    public OnerLocalStats() {
    }

    public OnerLocalStats(LocalAudioStats audioStats, LocalVideoStats videoStats, boolean isScreen) {
        this.audioStats = audioStats;
        this.videoStats = videoStats;
        this.isScreen = isScreen;
    }
}
