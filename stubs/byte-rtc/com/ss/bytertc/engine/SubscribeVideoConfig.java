package com.ss.bytertc.engine;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public class SubscribeVideoConfig {
    public int videoIndex;
    public int priority;

    public SubscribeVideoConfig(int videoIndex, int priority) {
        this.videoIndex = videoIndex;
        this.priority = priority;
    }
}
