package io.agora.rtc;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public interface IAudioFrameObserver {
    boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);

    boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);

    boolean onPlaybackFrameBeforeMixing(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, int uid);

    boolean onMixedFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
