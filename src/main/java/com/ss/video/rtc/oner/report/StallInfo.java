/*
 * A mutable holder of one user's video and audio stall figures, with a copy constructor that takes
 * a field-by-field snapshot of another instance.
 */
package com.ss.video.rtc.oner.report;

public class StallInfo {
    public String uid = "";
    public int videoStopCode = 0;
    public long videoStallCount = 0;
    public long videoStallDuration = 0;
    public long videoStallCount200 = 0;
    public long videoStallDuration200 = 0;
    public long audioStallCount = 0;
    public long audioStallDuration = 0;
    public long videoStallInterval = 0;

    public StallInfo() {
    }

    /**
     * Copies all nine fields, so later writes to the original's fields do not show in the copy.
     */
    public StallInfo(StallInfo o) {
        uid = o.uid;
        videoStopCode  = o.videoStopCode;
        videoStallCount  = o.videoStallCount;
        videoStallDuration  = o.videoStallDuration;
        videoStallCount200  = o.videoStallCount200;
        videoStallDuration200  = o.videoStallDuration200;
        audioStallDuration = o.audioStallDuration;
        audioStallCount = o.audioStallCount;
        videoStallInterval = o.videoStallInterval;
    }
}
