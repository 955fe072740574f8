/*
 * Holds a snapshot of local video send statistics copied from the shared LocalVideoStats:
 * bitrates, frame rates at each stage, loss ratio, round-trip time and frame size. The constructor
 * fills all eleven fields, and getters and setters expose them. Width and height are the
 * exception: they are public fields with getters but no setters.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.stats.LocalVideoStats;

public class InternalAgoraLocalVideoStats {
    /**
     * Bitrate and loss ratio are floats; the remaining counters are ints.
     */
    private float sentKBitrate = 0;
    private int sentFrameRate = 0;
    private int encoderOutputFrameRate = 0;
    private int rendererOutputFrameRate = 0;
    private int targetKBitrate = 0;
    private int statsInterval = 0;
    private float videoLostRatio = 0;
    private int videoCaptureFrame = 0;
    private int rtt = 0;
    /**
     * Public and starting at -1 rather than 0, unlike the other fields; the constructor always
     * overwrites them, so -1 shows only if the source itself reports it.
     */
    public int width = -1;
    public int height = -1;
    public int getEncoderOutputFrameRate() {
        return encoderOutputFrameRate;
    }
    public int getHeight() {
        return height;
    }
    public int getRendererOutputFrameRate() {
        return rendererOutputFrameRate;
    }
    public int getRtt() {
        return rtt;
    }
    public int getSentFrameRate() {
        return sentFrameRate;
    }
    public float getSentKBitrate() {
        return sentKBitrate;
    }
    public int getStatsInterval() {
        return statsInterval;
    }
    public int getTargetKBitrate() {
        return targetKBitrate;
    }
    public float getVideoLostRatio() {
        return videoLostRatio;
    }
    public int getWidth() {
        return width;
    }
    /**
     * Callers must use getvideoCaptureFrame as spelled; its setter is setVideoCaptureFrame.
     */
    public int getvideoCaptureFrame() {
        return videoCaptureFrame;
    }
    public void setEncoderOutputFrameRate(int encoderOutputFrameRate) {
        this.encoderOutputFrameRate = encoderOutputFrameRate;
    }
    public void setRendererOutputFrameRate(int rendererOutputFrameRate) {
        this.rendererOutputFrameRate = rendererOutputFrameRate;
    }
    public void setRtt(int rtt) {
        this.rtt = rtt;
    }
    public void setSentFrameRate(int sentFrameRate) {
        this.sentFrameRate = sentFrameRate;
    }
    public void setSentKBitrate(float sentKBitrate) {
        this.sentKBitrate = sentKBitrate;
    }
    public void setStatsInterval(int statsInterval) {
        this.statsInterval = statsInterval;
    }
    public void setTargetKBitrate(int targetKBitrate) {
        this.targetKBitrate = targetKBitrate;
    }
    public void setVideoCaptureFrame(int videoCaptureFrame) {
        this.videoCaptureFrame = videoCaptureFrame;
    }
    public void setVideoLostRatio(float videoLostRatio) {
        this.videoLostRatio = videoLostRatio;
    }
    /**
     * Copies each field one to one with no unit conversion, so values keep whatever units
     * LocalVideoStats uses.
     */
    public InternalAgoraLocalVideoStats(LocalVideoStats localVideoStats) {
        this.sentKBitrate = localVideoStats.sentKBitrate;
        this.sentFrameRate = localVideoStats.sentFrameRate;
        this.encoderOutputFrameRate = localVideoStats.encoderOutputFrameRate;
        this.rendererOutputFrameRate = localVideoStats.rendererOutputFrameRate;
        this.targetKBitrate = localVideoStats.targetKBitrate;
        this.statsInterval = localVideoStats.statsInterval;
        this.videoLostRatio = localVideoStats.videoLostRatio;
        this.videoCaptureFrame = localVideoStats.videoCaptureFrame;
        this.rtt = localVideoStats.rtt;
        this.width = localVideoStats.width;
        this.height = localVideoStats.height;
    }
}
