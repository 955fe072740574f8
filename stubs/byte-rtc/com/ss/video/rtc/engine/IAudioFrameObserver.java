package com.ss.video.rtc.engine;

import com.ss.video.rtc.engine.utils.ByteAudioFrame;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public interface IAudioFrameObserver {
    void onRecordAudioFrame(ByteAudioFrame frame);

    void onPlaybackAudioFrame(ByteAudioFrame frame);

    void onPlaybackAudioFrameBeforeMixing(String uid, ByteAudioFrame frame);

    void onMixedAudioFrame(ByteAudioFrame frame);
}
