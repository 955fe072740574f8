package com.ss.video.rtc.engine;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class ByteStream {
    public String streamId;
    public String userId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;
    public List<VideoStreamDescription> videoStreamDescriptions = new ArrayList<>();

    @Override
    public String toString() {
        return "ByteStream{streamId='" + streamId + "', userId='" + userId + "', hasAudio=" + hasAudio
                + ", hasVideo=" + hasVideo + "}";
    }
}
