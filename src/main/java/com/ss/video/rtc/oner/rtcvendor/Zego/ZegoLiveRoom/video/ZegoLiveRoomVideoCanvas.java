package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video;

/**
 * Where a user's video is shown: a view (or none when the app renders itself), how it fills the
 * view (0 fit, 1 fill), and whose video it is.
 */
public class ZegoLiveRoomVideoCanvas {
    public Object view;
    public int renderMode;
    public String uid;

    public ZegoLiveRoomVideoCanvas(Object view, int renderMode, String uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
