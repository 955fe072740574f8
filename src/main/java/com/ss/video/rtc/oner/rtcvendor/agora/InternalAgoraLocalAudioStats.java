/*
 * Holds a snapshot of local audio send statistics copied from the shared LocalAudioStats, with
 * getters and setters over four fields that start at zero.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.stats.LocalAudioStats;

public class InternalAgoraLocalAudioStats {
    private float audioLossRate = 0;
    private float sentKBitrate = 0;
    private int recordSampleRate = 0;
    private int statsInterval = 0;
    public float getAudioLossRate() { return audioLossRate; }
    public int getRecordSampleRate() { return recordSampleRate; }
    public float getSentKBitrate() {
        return sentKBitrate;
    }
    public int getStatsInterval() {
        return statsInterval;
    }
    public void setAudioLossRate(float audioLossRate) {
        this.audioLossRate = audioLossRate;
    }
    public void setRecordSampleRate(int recordSampleRate) {
        this.recordSampleRate = recordSampleRate;
    }
    public void setSentKBitrate(float sentKBitrate) {
        this.sentKBitrate = sentKBitrate;
    }
    public void setStatsInterval(int statsInterval) {
        this.statsInterval = statsInterval;
    }
    /**
     * Copies all four fields as they stand, with no unit conversion or validation; the values are
     * primitives, so later changes to stats are not seen here.
     */
    public InternalAgoraLocalAudioStats(LocalAudioStats stats) {
        this.audioLossRate = stats.audioLossRate;
        this.sentKBitrate = stats.sentKBitrate;
        this.statsInterval = stats.statsInterval;
        this.recordSampleRate = stats.recordSampleRate;
    }
}
