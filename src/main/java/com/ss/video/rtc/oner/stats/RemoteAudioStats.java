/*
 * Carries per-interval receive statistics for one remote user's audio. Bitrate, loss and UID are
 * reported through the IAudioStats accessors. The two argument constructors cover different field
 * sets, and each sets some fields it takes no argument for to 0. Neither sets playSampleRate or
 * rtt, so both stay at -1.
 */
package com.ss.video.rtc.oner.stats;

/**
 * Statistics of the remote audio stream.
 */
public class RemoteAudioStats implements IAudioStats {
    /*
     User ID.
     */
    public String uid = "";
    /*
    Packet lost rate.
     */
    public float audioLossRate = -1;
    /*
    Bitrate information.
     */
    public float receivedKBitrate = -1;
    /*
    Count the number of lag.
     */
    public int stallCount = -1;
    /*
    Lag duration.
     */
    public int stallDuration = -1;
    /*
    End-to-end delay.
     */
    public long e2eDelay = -1;
    /*
    Statistics interval.
     */
    public int statsInterval = -1;

    public int networkTransportDelay = -1;
    /*
    Jitter buffer delay.
     */
    public int jitterBufferDelay = -1;

    public int totalFrozenTime = -1;

    public int playSampleRate = -1;

    public int rtt = -1;

    /**
     * @return received audio bitrate, in kbps, truncated to an integer.
     */
    @Override
    public int getKBitrate() {
        // The cast truncates toward zero, so 63.7 kbps reports 63.
        return (int) receivedKBitrate;
    }

    /**
     * @return audio packet loss rate
     */
    @Override
    public float getLost() {
        return audioLossRate;
    }


    @Override
    public String getUID() {
        return uid;
    }

    public RemoteAudioStats() {
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, numbers included, and prints only seven of the
        // fields.
        return "RemoteAudioStats{" +
                "uid='" + uid + '\'' +
                ", audioLossRate='" + audioLossRate + '\'' +
                ", receivedKBitrate='" + receivedKBitrate + '\'' +
                ", totalFrozenTime='" + totalFrozenTime + '\'' +
                ", stallCount='" + stallCount + '\'' +
                ", stallDuration='" + stallDuration + '\'' +
                ", e2eDelay='" + e2eDelay + '\'' +
                '}';
    }

    /**
     * Integer form: loss rate and bitrate arrive as int and widen to float, so a loss of 5 is
     * stored as 5.0 and can carry no fractional part. The four stall, delay and interval fields it
     * has no argument for are set to 0.
     */
    public RemoteAudioStats(String uid, int audioLossRate, int networkTransportDelay, int jitterBufferDelay, int receivedKBitRate, int totalFrozenTime) {
        this.uid = uid;
        this.networkTransportDelay = networkTransportDelay;
        this.jitterBufferDelay = jitterBufferDelay;
        this.audioLossRate = audioLossRate;
        this.receivedKBitrate = receivedKBitRate;
        this.totalFrozenTime = totalFrozenTime;
        this.stallCount = 0;
        this.stallDuration = 0;
        this.e2eDelay = 0;
        this.statsInterval = 0;
    }

    /**
     * Float form sets only the two delay fields it has no argument for to 0, so totalFrozenTime
     * stays at -1.
     */
    public RemoteAudioStats(String uid, float audioLossRate, float receivedKBitrate, int stallCount, int stallDuration, long e2eDelay, int statsInterval) {
        this.uid = uid;
        this.audioLossRate = audioLossRate;
        this.receivedKBitrate = receivedKBitrate;
        this.stallCount = stallCount;
        this.stallDuration = stallDuration;
        this.e2eDelay = e2eDelay;
        this.statsInterval = statsInterval;
        this.networkTransportDelay = 0;
        this.jitterBufferDelay = 0;
    }
}
