/*
 * A mutable record of one stream's statistics, tagged with the stream user, direction and room and
 * session ids. It holds bitrates, frame rates, size, loss, stall counts and durations, network
 * elapse and volume. The copy constructor snapshots every field of another instance.
 */
package com.ss.video.rtc.oner.report;

public class StreamInfo {
    public String streamUserId = "";
    public int streamType = 0;
    public String direction = "";
    public int videoKBitrate = 0;
    public int targetKBitrate = 0;
    public int videoStopCode = 0;
    public int videoStallCount = 0;
    public int videoStallDuration = 0;
    public int videoStallCount200 = 0;
    public int videoStallDuration200 = 0;
    public int videoFrame = 0;
    public int rendererOutputFrameRate = 0;
    public int width = 0;
    public int height = 0;
    /**
     * The loss values are floats while the other figures are ints. The stall fields here are int,
     * whereas StallInfo holds its stall figures as long.
     */
    public float audioLost = 0;
    public float videoLost = 0;
    public int audioKBitrate = 0;
    public int statsInterval = 0;
    public int videoNetworkElapse = 0;
    public int audioNetworkElapse = 0;
    public int audioStallCount = 0;
    public int audioStallDuration = 0;
    public int volume = 0;
    public String onerRoomId = "";
    public String onerUserId = "";
    public String roomSessionId = "";

    public StreamInfo() {
    }

    /**
     * Copies all 26 fields, in a different order from their declarations. A field added to the
     * class must also be added here, or the copy keeps its default value.
     */
    public StreamInfo(StreamInfo o) {
        streamUserId = o.streamUserId;
        videoKBitrate = o.videoKBitrate;
        direction = o.direction;
        videoFrame = o.videoFrame;
        width = o.width;
        height = o.height;
        audioLost = o.audioLost;
        videoLost = o.videoLost;
        audioKBitrate = o.audioKBitrate;
        videoStallCount = o.videoStallCount;
        videoStallDuration = o.videoStallDuration;
        videoStallCount200 = o.videoStallCount200;
        videoStallDuration200 = o.videoStallDuration200;
        statsInterval = o.statsInterval;
        videoNetworkElapse = o.videoNetworkElapse;
        audioNetworkElapse = o.audioNetworkElapse;
        audioStallCount = o.audioStallCount;
        audioStallDuration = o.audioStallDuration;
        volume = o.volume;
        targetKBitrate = o.targetKBitrate;
        rendererOutputFrameRate = o.rendererOutputFrameRate;
        videoStopCode = o.videoStopCode;
        streamType = o.streamType;
        onerRoomId = o.onerRoomId;
        onerUserId = o.onerUserId;
        roomSessionId = o.roomSessionId;
    }
}
