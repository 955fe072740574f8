package com.ss.video.rtc.oner.video;

/**
 * Attaches application data to outgoing video frames and receives the data remote users attach.
 */
public interface IOnerMetadataObserver {
    byte[] onReadyToSendMetadata(long timeStampMs);

    void onMetadataReceived(byte[] data, String uid, long timeStampMs);
}
