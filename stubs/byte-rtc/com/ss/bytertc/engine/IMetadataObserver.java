package com.ss.bytertc.engine;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public interface IMetadataObserver {
    byte[] onReadyToSendMetadata(long timestamp);

    void onMetadataReceived(byte[] metadata, String key, long timestamp);
}
