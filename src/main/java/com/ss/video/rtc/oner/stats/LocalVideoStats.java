/*
 * Carries per-interval sending statistics for the local video stream as public mutable fields.
 * Bitrate and frame rate are exposed through the IVideoStats accessors. The two argument
 * constructors fill different subsets of fields. Any field a constructor does not set keeps its
 * initializer, which is -1 for most fields and 0 for rtt.
 */
package com.ss.video.rtc.oner.stats;

/**
 * Statistics of the local video stream.
 */
public class LocalVideoStats implements IVideoStats {
    /*
    Bitrate information.
     */
    public float sentKBitrate = -1;
    /*
    Video sending frame rate, in FPS.
     */
    public int sentFrameRate = -1;
    /*
    The encoder output rate of video frames, in FPS.
     */
    public int encoderOutputFrameRate = -1;
    /*
    Renderer output rate of video frames, in FPS.
     */
    public int rendererOutputFrameRate = -1;
    /*
    Expected video bitrate.
     */
    public int targetKBitrate = -1;
    /*
    Expected frame rate.
     */
    public int targetFrameRate = -1;
    /*
    Statistics interval.
     */
    public int statsInterval = -1;
    /*
    Video loss rate.
     */
    public float videoLostRatio = -1;

    /**
     * Neither argument constructor sets these five fields, so they keep their initial values until
     * a caller assigns them directly.
     */
    public int videoCaptureFrame = -1;

    public int rtt = 0;

    public int width = -1;

    public int height = -1;

    public int codecType = -1;


    public LocalVideoStats() {
    }

    @Override
    public String toString() {
        // Prints only the eight fields from sentKBitrate through videoLostRatio; the five fields
        // declared after them do not appear in the output.
        return "LocalVideoStats{" +
                "sentKBitrate=" + sentKBitrate +
                ", sentFrameRate=" + sentFrameRate +
                ", encoderOutputFrameRate=" + encoderOutputFrameRate +
                ", rendererOutputFrameRate=" + rendererOutputFrameRate +
                ", targetKBitrate=" + targetKBitrate +
                ", targetFrameRate=" + targetFrameRate +
                ", statsInterval=" + statsInterval +
                ", videoLostRatio=" + videoLostRatio +
                '}';
    }

    /**
     * @return sent video frame rate.
     */
    @Override
    public int getVideoFrameRate() {
        return sentFrameRate;
    }

    /**
     * @return sent video bitrate, in kbps, truncated to an integer.
     */
    @Override
    public int getVideoKBitrate() {
        // The cast truncates toward zero, so 512.9 kbps reports 512 and the -1 default reports -1.
        return (int) sentKBitrate;
    }


    /**
     * Short form: target bitrate, target frame rate and interval are set to 0 instead of keeping
     * their -1 initializers.
     */
    public LocalVideoStats(float sentKBitrate, int sentFrameRate, int encoderOutputFrameRate,
                           int rendererOutputFrameRate, float videoLostRatio) {
        this.sentKBitrate = sentKBitrate;
        this.sentFrameRate = sentFrameRate;
        this.encoderOutputFrameRate = encoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.targetKBitrate = 0;
        this.targetFrameRate = 0;
        this.statsInterval = 0;
        this.videoLostRatio = videoLostRatio;
    }

    public LocalVideoStats(float sentKBitrate, int sentFrameRate, int encoderOutputFrameRate, int rendererOutputFrameRate, int targetKBitrate, int targetFrameRate, int statsInterval, float videoLostRatio) {
        this.sentKBitrate = sentKBitrate;
        this.sentFrameRate = sentFrameRate;
        this.encoderOutputFrameRate = encoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.targetKBitrate = targetKBitrate;
        this.targetFrameRate = targetFrameRate;
        this.statsInterval = statsInterval;
        this.videoLostRatio = videoLostRatio;
    }

    @Override
    public String getUID() {
        // Returns one fixed ID shared by every local instance, unlike the remote stats classes,
        // which return their uid field.
        return "localUser";
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }
}
