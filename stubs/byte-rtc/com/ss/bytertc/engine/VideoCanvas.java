package com.ss.bytertc.engine;

import android.view.View;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public class VideoCanvas {
    public View renderView;
    public int renderMode;
    public String uid;
    public String roomId;
    public boolean isScreen;

    public VideoCanvas() {
    }

    public VideoCanvas(View renderView, int renderMode, String uid, boolean isScreen) {
        this.renderView = renderView;
        this.renderMode = renderMode;
        this.uid = uid;
        this.isScreen = isScreen;
    }
}
