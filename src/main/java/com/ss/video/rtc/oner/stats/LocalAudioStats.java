package com.ss.video.rtc.oner.stats;

/**
 * Statistics of the local audio stream.
 */
public class LocalAudioStats implements IAudioStats {
    /*
    Packet lost rate.
     */
    public float audioLossRate = -1;
    /*
    Bitrate information.
     */
    public float sentKBitrate = -1;
    /*
    Statistics interval.
     */
    public int statsInterval = -1;

    public int recordSampleRate = -1;

    public int rtt = -1;

    /**
     * @return sent audio bitrate, in kbps, truncated to an integer.
     */
    @Override
    public int getKBitrate() {
        // The cast truncates toward zero, so 63.9 kbps reports 63 and the default -1 reports -1.
        return (int) sentKBitrate;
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
        // The same fixed id for every local instance; it does not identify a user.
        return "localUser";
    }

    public int getRecordSampleRate() {
        return recordSampleRate;
    }

    public LocalAudioStats() {
    }

    /**
     * recordSampleRate and rtt keep their default of -1.
     */
    public LocalAudioStats(float audioLossRate, float sentKBitrate, int statsInterval) {
        this.audioLossRate = audioLossRate;
        this.sentKBitrate = sentKBitrate;
        this.statsInterval = statsInterval;
    }
}
