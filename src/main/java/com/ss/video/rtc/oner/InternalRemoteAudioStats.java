package com.ss.video.rtc.oner;

/**
 * One remote user's audio receiving stats as the native engine reports them.
 */
public class InternalRemoteAudioStats {
    public String uid = "";
    public float audioLossRate = -1;
    public float receivedKBitrate = -1;
    public int stallCount = -1;
    public int stallDuration = -1;
    public long e2eDelay = -1;
    public int statsInterval = -1;
    public int networkTransportDelay = -1;
    public int jitterBufferDelay = -1;
    public int totalFrozenTime = -1;
}
