/*
 * Carries per-interval receive statistics for one remote user's video, exposing UID, size, frame
 * rate and bitrate through IVideoStats. Unlike the local video stats, width and height are read
 * from the fields, and the reported frame rate is the decoder output rate. The two argument
 * constructors fill different subsets of fields. Any field a constructor skips keeps its
 * initializer, which is -1 for numbers and false for isScreen.
 */
package com.ss.video.rtc.oner.stats;

/**
 * Statistics of the remote video stream.
 */
public class RemoteVideoStats implements IVideoStats {
    /*
    User ID.
     */
    public String uid = "";
    /*
    Video width, pixels.
     */
    public int width = -1;
    /*
    Video height, pixels.
     */
    public int height = -1;
    /*
    Bitrate information.
     */
    public float receivedKBitrate = -1;
    /*
    Decoder output rate of video frames, in FPS.
     */
    public int decoderOutputFrameRate = -1;
    /*
    Renderer output rate of video frames, in FPS.
     */
    public int rendererOutputFrameRate = -1;
    /*
    Type of the received stream.
     */
    public int rxStreamType = -1;
    /*
    Video loss rate.
     */
    public float videoLossRate = -1;
    /*
    Count the number of lag.
     */
    public int stallCount = -1;
    /*
     Lag duration.
     */
    public int stallDuration = -1;
    /*
    Statistics interval.
     */
    public int statsInterval = -1;
    /*
     End-to-end delay.
     */
    public long e2eDelay = -1;
    /*
    Whether the stream is a screen-sharing stream.
     */
    public boolean isScreen = false;

    /**
     * Neither argument constructor sets rtt, so it stays at -1 unless assigned directly.
     */
    public int totalFrozenTime = -1;

    public int networkTransportDelay = -1;

    public int rtt = -1;


    public RemoteVideoStats() {
    }

    @Override
    public String toString() {
        // Lists every field except rtt.
        return "RemoteVideoStats{" +
                "uid='" + uid + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", receivedKBitrate=" + receivedKBitrate +
                ", decoderOutputFrameRate=" + decoderOutputFrameRate +
                ", rendererOutputFrameRate=" + rendererOutputFrameRate +
                ", rxStreamType=" + rxStreamType +
                ", videoLossRate=" + videoLossRate +
                ", stallCount=" + stallCount +
                ", stallDuration=" + stallDuration +
                ", statsInterval=" + statsInterval +
                ", e2eDelay=" + e2eDelay +
                ", isScreen=" + isScreen +
                ", totalFrozenTime=" + totalFrozenTime +
                ", networkTransportDelay=" + networkTransportDelay +
                '}';
    }

    @Override
    public String getUID() {
        return uid;
    }

    @Override
    public int getVideoFrameRate() {
        // Reports decoder output rather than rendererOutputFrameRate; a stream decoding at 30 fps
        // and rendering at 24 returns 30.
        return decoderOutputFrameRate;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }


    /**
     * @return received video bitrate, in kbps, truncated to an integer.
     */
    @Override
    public int getVideoKBitrate() {
        // The cast truncates toward zero, so 1499.99 kbps reports 1499.
        return (int) receivedKBitrate;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }


    /**
     * Takes size, bitrate, both frame rates, frozen time and transport delay. Loss rate, stall
     * figures, interval, end-to-end delay, rxStreamType and rtt stay at -1, and isScreen stays
     * false.
     */
    public RemoteVideoStats(String uid, int width, int height, float receivedKBitrate, int decoderOutputFrameRate, int rendererOutputFrameRate, int totalFrozenTime, int networkTransportDelay) {
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.receivedKBitrate = receivedKBitrate;
        this.decoderOutputFrameRate = decoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.totalFrozenTime = totalFrozenTime;
        this.networkTransportDelay = networkTransportDelay;
    }

    /**
     * The argument order differs from the shorter form: the float loss rate comes before the float
     * bitrate. Because both are float, a swapped call still compiles and stores each value in the
     * other's field. This form leaves totalFrozenTime, networkTransportDelay, rxStreamType and rtt
     * at -1.
     */
    public RemoteVideoStats(String uid, int width, int height, float lossRate,
                            float kBitRateReceived, int decoderOutputFrameRate, int rendererOutputFrameRate, int stallCount, int stallDuration,
                            int statsInterval, long e2eDelay, boolean isScreen) {
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.videoLossRate = lossRate;
        this.receivedKBitrate = kBitRateReceived;
        this.decoderOutputFrameRate = decoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.stallCount = stallCount;
        this.stallDuration = stallDuration;
        this.statsInterval = statsInterval;
        this.e2eDelay = e2eDelay;
        this.isScreen = isScreen;
    }


}
