/*
 * Plain value holder for one stream found in the room at login. It records the stream's owner,
 * whether it is a screen share, and which of audio and video it carries; toString gives a one-line
 * form for logs.
 */
package com.ss.video.rtc.oner.stream;

/**
 * A stream present in the room when the local user logs in.
 */
public class OnerStreamInfo {
    public String streamId;
    public String userId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;

    /**
     * Stores the arguments as given, and null ids print as null in toString.
     */
    public OnerStreamInfo(String streamId, String userId, boolean isScreen, boolean hasVideo, boolean hasAudio) {
        this.streamId = streamId;
        this.userId = userId;
        this.isScreen = isScreen;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    @Override
    public String toString() {
        return "OnerStreamInfo{streamId='" + streamId + "', userId='" + userId + "', isScreen=" + isScreen
                + ", hasVideo=" + hasVideo + ", hasAudio=" + hasAudio + "}";
    }
}
