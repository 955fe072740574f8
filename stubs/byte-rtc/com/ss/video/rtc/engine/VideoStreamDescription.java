package com.ss.video.rtc.engine;

import android.util.Pair;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class VideoStreamDescription {
    public enum EncoderPreference {
        MaintainFramerate,
        MaintainQuality,
        Balance
    }

    public Pair<Integer, Integer> videoSize = new Pair<>(640, 360);
    public int frameRate = 15;
    public int maxKbps = 800;
    public EncoderPreference encodePreference = EncoderPreference.MaintainFramerate;
}
