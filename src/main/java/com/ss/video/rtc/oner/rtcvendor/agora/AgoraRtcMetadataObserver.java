/*
 * Passes metadata callbacks to a native observer whose pointer is fixed at construction. Each
 * method calls AgoraNativeFunctions only when the pointer is not -1; otherwise sending yields null
 * and the size query falls back to 1024.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

public class AgoraRtcMetadataObserver {
    /**
     * Only -1 counts as unset here; 0 or any other number is treated as attached and forwarded.
     */
    private long mNativeMediaMetadataObserverPtr = -1;

    public AgoraRtcMetadataObserver(long nativeMediaMetadataObserverPtr) {
        mNativeMediaMetadataObserverPtr = nativeMediaMetadataObserverPtr;
    }

    public byte[] onReadyToSendMetadata(long timestampMs) {
        byte[] metadata = null;
        if (mNativeMediaMetadataObserverPtr != -1) {
            metadata = AgoraNativeFunctions.nativeOnReadyToSendMetadata(mNativeMediaMetadataObserverPtr, timestampMs);
        }
        return metadata;
    }

    public void onMetadataReceived(byte[] metadata, int uid, long timestampMs) {
        if (mNativeMediaMetadataObserverPtr != -1) {
            AgoraNativeFunctions.nativeOnMetadataReceived(mNativeMediaMetadataObserverPtr, metadata, uid, timestampMs);
        }
    }

    public int getMaxMetadataSize() {
        if (mNativeMediaMetadataObserverPtr != -1) {
            return AgoraNativeFunctions.nativeGetMaxMetadataSize(mNativeMediaMetadataObserverPtr);
        }
        return 1024;
    }
}
