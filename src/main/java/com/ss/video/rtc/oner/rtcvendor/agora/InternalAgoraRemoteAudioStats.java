/*
 * Holds a snapshot of one remote user's received audio statistics, converted from the shared
 * RemoteAudioStats so the uid is an int instead of a string. Each of the eleven fields has a
 * getter and a setter. The constructor is the only place the source object is read.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.stats.RemoteAudioStats;

public class InternalAgoraRemoteAudioStats {
    private int uid;
    private float audioLossRate;
    private float receivedKBitrate;
    private int stallCount;
    private int stallDuration;
    private int statsInterval;
    /**
     * The only long field; the two rates are floats and the other counters are ints.
     */
    private long e2eDelay;
    private int jitterBufferDelay;
    private int totalFrozenTime;
    private int networkTransportDelay;
    private int playSampleRate;

    public float getAudioLossRate() {
        return audioLossRate;
    }
    public long getE2eDelay() {
        return e2eDelay;
    }
    public int getJitterBufferDelay() {
        return jitterBufferDelay;
    }
    public int getNetworkTransportDelay() {
        return networkTransportDelay;
    }
    public int getPlaySampleRate() { return playSampleRate; }
    public float getReceivedKBitrate() {
        return receivedKBitrate;
    }
    public int getStallCount() {
        return stallCount;
    }
    public int getStallDuration() {
        return stallDuration;
    }
    public int getStatsInterval() {
        return statsInterval;
    }
    public int getTotalFrozenTime() {
        return totalFrozenTime;
    }
    public int getUid() {
        return uid;
    }
    public void setAudioLossRate(float audioLossRate) {
        this.audioLossRate = audioLossRate;
    }
    public void setE2eDelay(long e2eDelay) {
        this.e2eDelay = e2eDelay;
    }
    public void setJitterBufferDelay(int jitterBufferDelay) {
        this.jitterBufferDelay = jitterBufferDelay;
    }
    public void setNetworkTransportDelay(int networkTransportDelay) {
        this.networkTransportDelay = networkTransportDelay;
    }
    public void setPlaySampleRate(int playSampleRate) {this.playSampleRate = playSampleRate;}
    public void setReceivedKBitrate(float receivedKBitrate) {
        this.receivedKBitrate = receivedKBitrate;
    }
    public void setStallCount(int stallCount) {
        this.stallCount = stallCount;
    }
    public void setStallDuration(int stallDuration) {
        this.stallDuration = stallDuration;
    }
    public void setStatsInterval(int statsInterval) {
        this.statsInterval = statsInterval;
    }
    public void setTotalFrozenTime(int totalFrozenTime) {
        this.totalFrozenTime = totalFrozenTime;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }

    public InternalAgoraRemoteAudioStats(RemoteAudioStats stats) {
        // Defaults are assigned first and then replaced by the source values below, so every field
        // ends up copied from stats.
        this.uid = -1;
        this.audioLossRate = 0;
        this.receivedKBitrate = 0;
        this.stallCount = 0;
        this.stallDuration = 0;
        this.statsInterval = 0;
        this.e2eDelay = 0;
        this.networkTransportDelay = 0;
        this.jitterBufferDelay = 0;
        this.totalFrozenTime = 0;
        this.playSampleRate = 0;
        // stats.uid is a string: "1001" parses to 1001. A non-numeric id, or one beyond the int
        // range such as "3000000000", makes parseInt throw NumberFormatException, and the object
        // is never built.
        this.uid = Integer.parseInt(stats.uid);
        this.audioLossRate = stats.audioLossRate;
        this.receivedKBitrate = stats.receivedKBitrate;
        this.stallCount = stats.stallCount;
        this.stallDuration = stats.stallDuration;
        this.statsInterval = stats.statsInterval;
        // Copied straight through, so delays keep the units RemoteAudioStats reports.
        this.e2eDelay = stats.e2eDelay;
        this.networkTransportDelay = stats.networkTransportDelay;
        this.jitterBufferDelay = stats.jitterBufferDelay;
        this.totalFrozenTime = stats.totalFrozenTime;
        this.playSampleRate = stats.playSampleRate;
    }
}
