package com.ss.video.rtc.oner;

/**
 * Local video sending stats as the native engine reports them.
 */
public class InternalEduLocalVideoStats {
    public float sentKBitrate = -1;
    public int sentFrameRate = -1;
    public int encoderOutputFrameRate = -1;
    public int rendererOutputFrameRate = -1;
    public int targetKBitrate = -1;
    public int targetFrameRate = -1;
    public int statsInterval = -1;
    public float videoLostRatio = -1;
}
