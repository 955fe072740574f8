package com.bytedance.bae;

/*
 * Stand-in for the app maker's audio engine library, which is not to be had here. There is no
 * audio device: streams keep their format and sink and count what passes through them.
 */
public class ByteAudioStreamFormat {
    public int sampleRate;
    public int channelNum;
    public int codecType;
    public int bitrate;

    public ByteAudioStreamFormat(int sampleRate, int channelNum, int codecType, int bitrate) {
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
        this.codecType = codecType;
        this.bitrate = bitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelNum() {
        return channelNum;
    }
}
