/*
 * Wraps each raw frame from the engine in an OnerAudioFrame and forwards it to whichever
 * application observer is registered. The single-room engine's observer wins over the multi-room
 * one, and frames are dropped when neither engine has an observer.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.audio.OnerAudioFrame;
import com.ss.video.rtc.oner.multiengine.MultiRoomEngine;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

/**
 * Audio frame sink handed to the native engine. Each frame goes to the observer the application
 * registered on the single-room engine, or else on the multi-room engine.
 */
public class OnerAudioFrameObserver {

    /**
     * The observer is looked up again on every frame, so registering or clearing it takes effect
     * from the next frame. There is no caching here.
     */
    private static IOnerAudioFrameObserver target() {
        IOnerAudioFrameObserver observer = OnerEngineImpl.getAudioFrameObserver();
        return observer != null ? observer : MultiRoomEngine.getAudioFrameObserver();
    }

    void onRecordAudioFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        IOnerAudioFrameObserver observer = target();
        if (observer != null) {
            // A new OnerAudioFrame is built for each callback from the raw arguments as given. No
            // frame object is reused between calls.
            observer.onRecordAudioFrame(new OnerAudioFrame(samples, numOfSamples, bytesPerSample, channels, samplesPerSec));
        }
    }

    void onPlaybackAudioFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        IOnerAudioFrameObserver observer = target();
        if (observer != null) {
            observer.onPlaybackAudioFrame(new OnerAudioFrame(samples, numOfSamples, bytesPerSample, channels, samplesPerSec));
        }
    }

    void onMixedAudioFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        IOnerAudioFrameObserver observer = target();
        if (observer != null) {
            observer.onMixedAudioFrame(new OnerAudioFrame(samples, numOfSamples, bytesPerSample, channels, samplesPerSec));
        }
    }
}
