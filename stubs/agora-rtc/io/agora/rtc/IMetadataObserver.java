package io.agora.rtc;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public interface IMetadataObserver {
    int VIDEO_METADATA = 0;

    int getMaxMetadataSize();

    byte[] onReadyToSendMetadata(long timeStampMs);

    void onMetadataReceived(byte[] buffer, int uid, long timeStampMs);
}
