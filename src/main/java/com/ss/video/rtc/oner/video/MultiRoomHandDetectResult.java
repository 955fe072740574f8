package com.ss.video.rtc.oner.video;

/**
 * Hand detection result as the multi-room engine reports it; the proxy copies it into an
 * OnerHandDetectResult.
 */
public class MultiRoomHandDetectResult {
    public static class HandInfo {
        public float left;
        public float top;
        public float right;
        public float bottom;
        public int action;
        public float score;
    }

    public int handCount;
    public HandInfo[] handInfo;
}
