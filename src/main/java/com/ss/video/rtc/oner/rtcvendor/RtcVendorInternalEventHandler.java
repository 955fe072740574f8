/*
 * Empty default callbacks for internal engine events — frame render, render start and stop, video
 * state changes and media-server updates; subclasses override those they need.
 */
package com.ss.video.rtc.oner.rtcvendor;

public abstract class RtcVendorInternalEventHandler {

    public void onVideoFrameRender(String eid, String streamId) {

    }

    public void onVideoRenderStart(String eid, String streamId) {

    }

    public void onMediaServerUpdate(String info) {
    }

    public void onVideoStateChanged(String roomId, String streamId, int state, int error) {

    }

    public void onVideoRenderStop(String roomId, String streamId) {

    }
    
}
