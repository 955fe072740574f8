package com.ss.video.rtc.oner.stats;

/**
 * What every video stats object reports, local or remote.
 */
public interface IVideoStats {
    String getUID();

    int getVideoFrameRate();

    int getVideoKBitrate();

    int getVideoHeight();

    int getVideoWidth();
}
