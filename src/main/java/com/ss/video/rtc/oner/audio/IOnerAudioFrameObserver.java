package com.ss.video.rtc.oner.audio;

/**
 * Receives raw audio: what the microphone records, what is played out, and the mix of both.
 */
public interface IOnerAudioFrameObserver {
    void onRecordAudioFrame(OnerAudioFrame audioFrame);

    void onPlaybackAudioFrame(OnerAudioFrame audioFrame);

    void onMixedAudioFrame(OnerAudioFrame audioFrame);
}
