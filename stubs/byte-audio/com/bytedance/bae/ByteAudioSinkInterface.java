package com.bytedance.bae;

/*
 * Stand-in for the app maker's audio engine library, which is not to be had here. There is no
 * audio device: streams keep their format and sink and count what passes through them.
 */
public interface ByteAudioSinkInterface {
    interface ByteAudioInputSink {
        int onPushAudioBufferFromStream(ByteAudioInputStream inputStream, ByteAudioStreamBuffer streamBuffer);
    }

    interface ByteAudioOutputSink {
        int onPullAudioBufferToStream(ByteAudioOutputStream outputStream, ByteAudioStreamBuffer streamBuffer);
    }
}
