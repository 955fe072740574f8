/*
 * Receives engine media-server and video-render events through callback methods whose bodies are
 * all empty, so every call does nothing unless a subclass overrides it.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

public class AgoraRtcEngineInternalEventHandler {

    public AgoraRtcEngineInternalEventHandler() {
    }

    // when the media server address is updated
    public void onMediaServerUpdate(String address) {
    }

    public void onVideoStateChanged(String channel, int uid, int state, int reason) {
    }

    public void onVideoRenderStart(String channel, int uid) {
    }

    public void onVideoRenderStop(String channel, int uid) {
    }

    public void onVideoFrameRender(String channel, int uid) {
    }
}
