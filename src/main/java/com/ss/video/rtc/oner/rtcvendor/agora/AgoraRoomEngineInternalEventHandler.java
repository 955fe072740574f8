/*
 * Abstract room-engine callback type that adds first remote and local video frame hooks to the
 * shared internal event handler.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

/**
 * agora 房间引擎回调
 */
public abstract class AgoraRoomEngineInternalEventHandler extends AgoraRtcEngineInternalEventHandler {
    public abstract void onFirstRemoteVideoFrame(int uid, int width, int height);

    public abstract void onFirstLocalVideoFrame(final int width, final int height, final int elapsed);
}
