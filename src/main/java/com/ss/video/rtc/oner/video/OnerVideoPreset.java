package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.OnerDefines;

/**
 * A capture and encode setting: size, frame rate, bandwidth in kbps and what to give up first
 * when bandwidth is short.
 */
public class OnerVideoPreset {
    private final int width;
    private final int height;
    private final int fps;
    private final int bandwidth;
    private final OnerDefines.OnerDegradationPrefer prefer;

    public OnerVideoPreset(int width, int height, int fps, int bandwidth) {
        this(width, height, fps, bandwidth, null);
    }

    public OnerVideoPreset(int width, int height, int fps, int bandwidth, OnerDefines.OnerDegradationPrefer prefer) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bandwidth = bandwidth;
        this.prefer = prefer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public OnerDefines.OnerDegradationPrefer getPrefer() {
        return prefer;
    }
}
