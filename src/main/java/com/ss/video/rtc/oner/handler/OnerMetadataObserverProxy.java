/*
 * Forwards metadata send and receive calls to one optional external observer kept in a strong
 * field that setExternalMetadataObserver replaces. With no observer set, onReadyToSendMetadata
 * returns null and onMetadataReceived does nothing.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.video.IOnerMetadataObserver;

public class OnerMetadataObserverProxy {
    private IOnerMetadataObserver mHandler;

    public void setExternalMetadataObserver(IOnerMetadataObserver iOnerMetadataObserver) {
        this.mHandler = iOnerMetadataObserver;
    }

    byte[] onReadyToSendMetadata(long timestamp) {
        // The field is read once into a local so the null check and the call use the same
        // reference even if the setter runs in between.
        IOnerMetadataObserver iOnerMetadataObserver = this.mHandler;
        if (iOnerMetadataObserver != null) {
            return iOnerMetadataObserver.onReadyToSendMetadata(timestamp);
        }
        return null;
    }

    void onMetadataReceived(byte[] data, String uid, long timestamp) {
        IOnerMetadataObserver iOnerMetadataObserver = this.mHandler;
        if (iOnerMetadataObserver != null) {
            iOnerMetadataObserver.onMetadataReceived(data, uid, timestamp);
        }
    }
}
