/*
 * Carries one block of raw audio bytes together with what is needed to read them: sample count,
 * bytes per sample, channel count and sample rate.
 */
package com.ss.video.rtc.oner.audio;

public class OnerAudioFrame {
    public String uid = "";
    public byte[] samples;
    public int numOfSamples;
    public int bytesPerSample;
    public int channels;
    public int samplesPerSec;

    public OnerAudioFrame() {
    }

    public OnerAudioFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        // Delegates with an empty uid, matching the field's default, so this path never leaves uid
        // null.
        this("", samples, numOfSamples, bytesPerSample, channels, samplesPerSec);
    }

    public OnerAudioFrame(String uid, byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        this.uid = uid;
        // The array reference is stored as given, not copied.
        this.samples = samples;
        this.numOfSamples = numOfSamples;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.samplesPerSec = samplesPerSec;
    }
}
