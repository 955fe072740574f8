package com.ss.video.rtc.engine.handler;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public abstract class IRtcEngineAudioDeviceEventHandler {
    public void onAudioDeviceRecordStart(boolean success, boolean isExternal) {}
    public void onAudioDeviceRecordStop(boolean success, boolean isExternal) {}
    public void onAudioDevicePlayoutStart(boolean success, boolean isExternal) {}
    public void onAudioDevicePlayoutStop(boolean success, boolean isExternal) {}
}
