package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity;

/**
 * A user as the Zego room knows them.
 */
public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
