package com.ss.bytertc.engine;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public class SubscribeConfig {
    public boolean isScreen;
    public boolean subVideo;
    public boolean subAudio;
    public int videoIndex;
}
