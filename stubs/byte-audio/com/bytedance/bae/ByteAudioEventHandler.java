package com.bytedance.bae;

/*
 * Stand-in for the app maker's audio engine library, which is not to be had here. There is no
 * audio device: streams keep their format and sink and count what passes through them.
 */
public interface ByteAudioEventHandler {
    void onByteAudioEvent(int event, int code, String message);

    void onByteAudioLogMessage(String message);
}
