package com.ss.video.rtc.oner;

/**
 * Local audio sending stats as the native engine reports them.
 */
public class InternalLocalAudioStats {
    public float audioLossRate = -1;
    public float sentKBitrate = -1;
    public int statsInterval = -1;
}
