/*
 * Holds video encoder settings; the full constructor takes scaleMode by ordinal, so mode must be 0
 * to 3.
 */
package com.ss.bytertc.engine;

import android.util.Pair;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public class VideoStreamDescription {
    public enum ScaleMode {
        SCALE_MODE_AUTO,
        SCALE_MODE_STRETCH,
        SCALE_MODE_FIT_WITH_CROPPING,
        SCALE_MODE_FIT_WITH_FILLING
    }

    public enum EncoderPreference {
        Disabled,
        MaintainFramerate,
        MaintainQuality,
        Balance
    }

    public Pair<Integer, Integer> videoSize = new Pair<>(640, 360);
    public int frameRate = 15;
    public int maxKbps = -1;
    public ScaleMode scaleMode = ScaleMode.SCALE_MODE_AUTO;
    public EncoderPreference encodePreference = EncoderPreference.MaintainFramerate;

    public VideoStreamDescription() {
    }

    public VideoStreamDescription(int width, int height, int frameRate, int maxKbps, int mode) {
        this.videoSize = new Pair<>(width, height);
        this.frameRate = frameRate;
        this.maxKbps = maxKbps;
        this.scaleMode = ScaleMode.values()[mode];
    }
}
