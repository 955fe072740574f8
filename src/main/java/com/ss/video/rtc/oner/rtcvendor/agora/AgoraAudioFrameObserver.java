/*
 * Receives audio frame callbacks and forwards each one to native code through
 * AgoraNativeFunctions, passing the observer pointer set by setNativeAudioFrameObserverPtr. Until
 * that pointer is non-zero, every callback returns false without any native work. Playback frames
 * go through a reused direct ByteBuffer, and whatever the native call leaves in it is copied back
 * into the caller's array.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import java.nio.ByteBuffer;

public class AgoraAudioFrameObserver {
    /**
     * 0 means no native observer is bound; any other value is handed to the native calls
     * unchanged.
     */
    private long mNativeAudioFrameObserverPtr = 0;
    /**
     * Reused across playback callbacks and reallocated only when a frame is larger than its
     * capacity.
     */
    private ByteBuffer audioDirectBuffer;

    public void setNativeAudioFrameObserverPtr(long ptr) {
        mNativeAudioFrameObserverPtr = ptr;
    }

    public boolean onMixedFrame(byte[] data, int dataLength, int channelCount,
            int sampleRate, int bytesPerChannel) {
        if (mNativeAudioFrameObserverPtr == 0) {
            return false;
        }
        return AgoraNativeFunctions.nativeOnMixedFrame(mNativeAudioFrameObserverPtr, data,
                dataLength, channelCount, sampleRate, bytesPerChannel);
    }

    public boolean onRecordFrame(byte[] data, int dataLength, int channelCount, int sampleRate,
            int bytesPerChannel) {
        if (mNativeAudioFrameObserverPtr == 0) {
            return false;
        }
        return AgoraNativeFunctions.nativeOnRecordFrame(mNativeAudioFrameObserverPtr, data,
                dataLength, channelCount, sampleRate, bytesPerChannel);
    }

    public boolean onPlaybackFrame(byte[] data, int dataLength, int channelCount, int sampleRate,
            int bytesPerChannel) {
        if (mNativeAudioFrameObserverPtr == 0) {
            return false;
        }

        // The buffer only grows: a 3840-byte frame after a 4096-byte one reuses the larger buffer.
        if (audioDirectBuffer == null || audioDirectBuffer.capacity() < data.length) {
            audioDirectBuffer = ByteBuffer.allocateDirect(data.length);
        }
        audioDirectBuffer.rewind();
        audioDirectBuffer.put(data);
        // The native result is not checked; once an observer is bound, this method always returns
        // true.
        AgoraNativeFunctions.nativeOnPlaybackFrame(mNativeAudioFrameObserverPtr, audioDirectBuffer,
                dataLength, channelCount, sampleRate, bytesPerChannel);

        try {
            // Rewinding before get copies exactly data.length bytes from the start back into data.
            // A failed copy is printed and the array keeps whatever was written.
            audioDirectBuffer.rewind();
            audioDirectBuffer.get(data);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return true;
    }

    public boolean onPlaybackFrameBeforeMixing(byte[] data,
            int dataLength,
            int channelCount,
            int sampleRate,
            int bytesPerChannel,
            int uid) {
        if (mNativeAudioFrameObserverPtr == 0) {
            return false;
        }
        return AgoraNativeFunctions.nativeOnPlaybackFrameBeforeMixing(
                mNativeAudioFrameObserverPtr,
                data,
                dataLength,
                channelCount,
                sampleRate,
                bytesPerChannel,
                uid);
    }
}
