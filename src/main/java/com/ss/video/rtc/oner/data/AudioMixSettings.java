/*
 * Pairs a sample rate with a channel count for audio mixing, and prints both values in toString.
 */
package com.ss.video.rtc.oner.data;

public class AudioMixSettings {
    public int samplesPerSec;
    public int channels;

    @Override
    public String toString() {
        return "AudioMixSettings{" +
                "samplesPerSec=" + samplesPerSec +
                ", channels=" + channels +
                '}';
    }

    public AudioMixSettings(int samplesPerSec, int channels) {
        this.samplesPerSec = samplesPerSec;
        this.channels = channels;
    }
}
