package com.bytedance.bae;

/*
 * Stand-in for the app maker's audio engine library, which is not to be had here. There is no
 * audio device: streams keep their format and sink and count what passes through them.
 */
public class ByteAudioStreamBuffer {
    public ByteAudioStreamFormat streamFormat;
    public byte[] data;
    public int length;

    public ByteAudioStreamBuffer(ByteAudioStreamFormat streamFormat, byte[] data, int length) {
        this.streamFormat = streamFormat;
        this.data = data;
        this.length = length;
    }

    public ByteAudioStreamFormat getStreamFormat() {
        return streamFormat;
    }

    public byte[] getData() {
        return data;
    }
}
