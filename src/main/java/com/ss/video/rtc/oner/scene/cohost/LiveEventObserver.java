package com.ss.video.rtc.oner.scene.cohost;

/**
 * 直播场景内部回调事件接口
 */
public interface LiveEventObserver {
    /**
     * 房间退出回调，可做清理工作
     */
    void onLeaveChannel();
    /**
     * 远端用户进房回调
     * @param uid uid
     */
    void onUserJoined(String uid);
    /**
     * 远端用户离开房间回调
     * @param uid uid
     */
    void onUserOffline(String uid);
}
