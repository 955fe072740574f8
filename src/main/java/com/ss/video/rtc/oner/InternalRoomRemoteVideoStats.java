package com.ss.video.rtc.oner;

/**
 * One remote user's video receiving stats as the native engine reports them.
 */
public class InternalRoomRemoteVideoStats {
    public String uid = "";
    public int width = -1;
    public int height = -1;
    public float receivedKBitrate = -1;
    public int decoderOutputFrameRate = -1;
    public int rendererOutputFrameRate = -1;
    public float videoLossRate = -1;
    public int stallCount = -1;
    public int stallDuration = -1;
    public int statsInterval = -1;
    public long e2eDelay = -1;
    public boolean isScreen = false;
    public int totalFrozenTime = -1;
    public int networkTransportDelay = -1;
}
