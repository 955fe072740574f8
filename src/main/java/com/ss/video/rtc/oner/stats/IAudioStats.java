package com.ss.video.rtc.oner.stats;

/**
 * What every audio stats object reports, local or remote.
 */
public interface IAudioStats {
    int getKBitrate();

    float getLost();

    String getUID();
}
