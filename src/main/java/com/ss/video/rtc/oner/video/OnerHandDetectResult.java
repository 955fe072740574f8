/*
 * Holder for up to MAX_HAND_COUNT hands. The constructor fills every slot with an empty HandInfo,
 * so setHandInfo overwrites fields in place and never allocates. handCount is a separate field
 * that setHandInfo does not change.
 */
package com.ss.video.rtc.oner.video;

/**
 * Hands found in the local video: their boxes, the action recognized and its score.
 */
public class OnerHandDetectResult {
    public static final int MAX_HAND_COUNT = 2;

    public static class HandInfo {
        public float left;
        public float top;
        public float right;
        public float bottom;
        public int action;
        public float score;
    }

    public int handCount = 0;
    public HandInfo[] handInfo = new HandInfo[MAX_HAND_COUNT];

    public OnerHandDetectResult() {
        for (int i = 0; i < handInfo.length; i++) {
            handInfo[i] = new HandInfo();
        }
    }

    public void setHandInfo(int index, float left, float top, float right, float bottom, int action, float score) {
        // Indexes outside 0 to 1 are dropped silently, so a third hand at index 2 is ignored.
        if (index < 0 || index >= handInfo.length) {
            return;
        }
        HandInfo info = handInfo[index];
        info.left = left;
        info.top = top;
        info.right = right;
        info.bottom = bottom;
        info.action = action;
        info.score = score;
    }
}
